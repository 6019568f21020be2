package app.di2;

import app.network.RetrofitHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the backend's RetrofitHelper from retrofitHelper on the AppComponent (AppComponent2
 * calls it the database; the repository, ApiService, is built from it).
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<RetrofitHelper> {
    private final AppComponent module;

    public AppModule_ProvideDatabaseFactory(AppComponent module) {
        this.module = module;
    }

    public static AppModule_ProvideDatabaseFactory create(AppComponent module) {
        return new AppModule_ProvideDatabaseFactory(module);
    }

    public static RetrofitHelper provideDatabase(AppComponent module) {
        return Preconditions.checkNotNullFromProvides(module.retrofitHelper());
    }

    @Override
    public RetrofitHelper get() {
        return provideDatabase(module);
    }
}
