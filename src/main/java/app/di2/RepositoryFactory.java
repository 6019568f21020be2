package app.di2;

import android.content.Context;
import app.util.DateFormatter;
import app.util.DateUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a DateFormatter from a Context and a DateUtil. The field named userProvider supplies the
 * DateUtil.
 */
public final class RepositoryFactory implements b_2 {
    private final FragmentModule module;

    private final a_2 contextProvider;

    private final a_2 userProvider;

    public RepositoryFactory(FragmentModule module, a_2 contextProvider, a_2 userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static RepositoryFactory create(FragmentModule module, a_2 contextProvider, a_2 userProvider) {
        return new RepositoryFactory(module, contextProvider, userProvider);
    }

    public static DateFormatter provideRepository(FragmentModule module, Context context, DateUtil user) {
        return (DateFormatter) d_2.d(module.provideDateFormatter(context, user));
    }

    @Override
    public DateFormatter get() {
        // Both providers are asked on every call. A wrong type from either throws
        // ClassCastException before provideDateFormatter runs.
        return provideRepository(module, (Context) contextProvider.get(), (DateUtil) userProvider.get());
    }
}
