/*
 * Supplies the ContentState returned by FragmentModule.provideContentState(); the factory keeps
 * only the module, and each get() asks the module again.
 */
package app.di2;

import app.bookmarks.ContentState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageLoaderFactory implements Factory<ContentState> {
    private final FragmentModule module;

    public ImageLoaderFactory(FragmentModule module) {
        this.module = module;
    }

    public static ImageLoaderFactory create(FragmentModule module) {
        return new ImageLoaderFactory(module);
    }

    /**
     * Fails with NullPointerException if the module returns a null ContentState.
     */
    public static ContentState provideImageLoader(FragmentModule module) {
        return (ContentState) Preconditions.checkNotNullFromProvides(module.provideContentState());
    }

    @Override
    public ContentState get() {
        return provideImageLoader(module);
    }
}
