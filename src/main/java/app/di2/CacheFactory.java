package app.di2;

import android.content.Context;
import app.bookmarks.ViewHelper;
import app.util.ViewUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a ViewHelper from a Context and a ViewUtil through provideViewHelper on the fragment
 * module.
 */
public final class CacheFactory implements b_2 {
    private final FragmentModule module;

    private final a_2 contextProvider;

    private final a_2 userProvider;

    public CacheFactory(FragmentModule module, a_2 contextProvider, a_2 userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static CacheFactory create(FragmentModule module, a_2 contextProvider, a_2 userProvider) {
        return new CacheFactory(module, contextProvider, userProvider);
    }

    public static ViewHelper provideCache(FragmentModule module, Context context, ViewUtil user) {
        return (ViewHelper) d_2.d(module.provideViewHelper(context, user));
    }

    @Override
    public ViewHelper get() {
        // userProvider must yield a ViewUtil. It is read after contextProvider, on every call.
        return provideCache(module, (Context) contextProvider.get(), (ViewUtil) userProvider.get());
    }
}
