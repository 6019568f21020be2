/*
 * Supplies the Context that ActivityModule.getContext() returns; get() and the static
 * provideContext share one path, so both fail the same way on null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final ActivityModule module;

    public ContextFactory(ActivityModule module) {
        this.module = module;
    }

    public static ContextFactory create(ActivityModule module) {
        return new ContextFactory(module);
    }

    /**
     * A null Context from the module throws NullPointerException here instead of reaching callers.
     */
    public static Context provideContext(ActivityModule module) {
        return (Context) Preconditions.checkNotNullFromProvides(module.getContext());
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
