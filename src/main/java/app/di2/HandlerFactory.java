/*
 * Hands out the ModelFactory that AppModule.provideModelFactory() creates, with no further inputs;
 * get() calls the module again on each use.
 */
package app.di2;

import branding.ModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<ModelFactory> {
    private final AppModule module;

    public HandlerFactory(AppModule module) {
        this.module = module;
    }

    public static HandlerFactory create(AppModule module) {
        return new HandlerFactory(module);
    }

    /**
     * A null from provideModelFactory() throws NullPointerException.
     */
    public static ModelFactory provideHandler(AppModule module) {
        return (ModelFactory) Preconditions.checkNotNullFromProvides(module.provideModelFactory());
    }

    @Override
    public ModelFactory get() {
        return provideHandler(module);
    }
}
