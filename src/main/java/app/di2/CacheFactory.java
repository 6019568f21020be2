/*
 * Supplies a ViewHelper made by FragmentModule.provideViewHelper from a Context and a ViewUtil,
 * each fetched from its own provider when get() runs.
 */
package app.di2;

import android.content.Context;
import app.bookmarks.ViewHelper;
import app.util.ViewUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<ViewHelper> {
    private final FragmentModule module;

    private final Provider contextProvider;

    /**
     * Must yield a ViewUtil; get() casts its value to that type, and any other object throws
     * ClassCastException.
     */
    private final Provider userProvider;

    public CacheFactory(FragmentModule module, Provider contextProvider, Provider userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static CacheFactory create(FragmentModule module, Provider contextProvider, Provider userProvider) {
        return new CacheFactory(module, contextProvider, userProvider);
    }

    /**
     * Usable directly when the Context and ViewUtil are already at hand; a null from
     * provideViewHelper throws NullPointerException.
     */
    public static ViewHelper provideCache(FragmentModule module, Context context, ViewUtil user) {
        return (ViewHelper) Preconditions.checkNotNullFromProvides(module.provideViewHelper(context, user));
    }

    @Override
    public ViewHelper get() {
        return provideCache(module, (Context) contextProvider.get(), (ViewUtil) userProvider.get());
    }
}
