/*
 * Supplies a DateFormatter made by FragmentModule.provideDateFormatter from a Context and a
 * DateUtil, each taken from its own provider when get() runs.
 */
package app.di2;

import android.content.Context;
import app.util.DateFormatter;
import app.util.DateUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<DateFormatter> {
    private final FragmentModule module;

    private final Provider contextProvider;

    /**
     * Must yield a DateUtil; get() casts its value to that type, so anything else throws
     * ClassCastException.
     */
    private final Provider userProvider;

    public RepositoryFactory(FragmentModule module, Provider contextProvider, Provider userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static RepositoryFactory create(FragmentModule module, Provider contextProvider, Provider userProvider) {
        return new RepositoryFactory(module, contextProvider, userProvider);
    }

    /**
     * A null DateFormatter throws NullPointerException.
     */
    public static DateFormatter provideRepository(FragmentModule module, Context context, DateUtil user) {
        return (DateFormatter) Preconditions.checkNotNullFromProvides(module.provideDateFormatter(context, user));
    }

    /**
     * The Context is fetched before the DateUtil on every call.
     */
    @Override
    public DateFormatter get() {
        return provideRepository(module, (Context) contextProvider.get(), (DateUtil) userProvider.get());
    }
}
