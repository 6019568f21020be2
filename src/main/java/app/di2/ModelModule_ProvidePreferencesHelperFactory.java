/*
 * Builds a PreferencesHelper from a Context in one of two ways. Callers holding a module and a
 * Context can use the static providePreferencesHelper directly. Otherwise get() resolves the raw
 * provider first and then takes the same path.
 */
package app.di2;

import android.content.Context;
import app.config.PreferencesHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PreferencesHelper through providePreferencesHelper on the AppModule, reading the
 * Context from its provider on each get().
 */
public final class ModelModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
    private final AppModule module;

    /**
     * Raw provider; get() casts its value to Context, so any other type throws ClassCastException.
     */
    private final Provider contextProvider;

    public ModelModule_ProvidePreferencesHelperFactory(AppModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ModelModule_ProvidePreferencesHelperFactory create(AppModule module, Provider contextProvider) {
        return new ModelModule_ProvidePreferencesHelperFactory(module, contextProvider);
    }

    public static PreferencesHelper providePreferencesHelper(AppModule module, Context context) {
        // A null from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.providePreferencesHelper(context));
    }

    @Override
    public PreferencesHelper get() {
        return providePreferencesHelper(module, (Context) contextProvider.get());
    }
}
