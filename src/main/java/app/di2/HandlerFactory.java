package app.di2;

import branding.ModelFactory;
import z6.b_2;
import z6.d_2;

/**
 * get() calls provideModelFactory on the module every time. Nothing is stored here besides the
 * module reference.
 */
public final class HandlerFactory implements b_2 {
    private final AppModule module;

    public HandlerFactory(AppModule module) {
        this.module = module;
    }

    public static HandlerFactory create(AppModule module) {
        return new HandlerFactory(module);
    }

    public static ModelFactory provideHandler(AppModule module) {
        return (ModelFactory) d_2.d(module.provideModelFactory());
    }

    @Override
    public ModelFactory get() {
        return provideHandler(module);
    }
}
