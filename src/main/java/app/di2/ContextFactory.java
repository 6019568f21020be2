package app.di2;

import android.content.Context;
import z6.b_2;
import z6.d_2;

/**
 * Hands out the Context from getContext on the activity module. The module reference is fixed at
 * construction.
 */
public final class ContextFactory implements b_2 {
    private final ActivityModule module;

    public ContextFactory(ActivityModule module) {
        this.module = module;
    }

    public static ContextFactory create(ActivityModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(ActivityModule module) {
        return (Context) d_2.d(module.getContext());
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
