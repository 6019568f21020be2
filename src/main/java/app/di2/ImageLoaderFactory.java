package app.di2;

import app.bookmarks.ContentState;
import z6.b_2;
import z6.d_2;

/**
 * Returns provideContentState from the fragment module as a ContentState. It takes no other input
 * and stores no result.
 */
public final class ImageLoaderFactory implements b_2 {
    private final FragmentModule module;

    public ImageLoaderFactory(FragmentModule module) {
        this.module = module;
    }

    public static ImageLoaderFactory create(FragmentModule module) {
        return new ImageLoaderFactory(module);
    }

    public static ContentState provideImageLoader(FragmentModule module) {
        return (ContentState) d_2.d(module.provideContentState());
    }

    @Override
    public ContentState get() {
        return provideImageLoader(module);
    }
}
