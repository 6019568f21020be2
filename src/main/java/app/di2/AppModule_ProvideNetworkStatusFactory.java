package app.di2;

import dagger.internal.Factory;
import exceptions.ExceptionHandler;
import javax.inject.Provider;

/**
 * Supplies the ExceptionHandler (AppComponent2's networkStatus), which turns backend errors into
 * messages; it needs none of the context and DateUtil that AppComponent2 passes.
 */
public final class AppModule_ProvideNetworkStatusFactory implements Factory<ExceptionHandler> {
    public static AppModule_ProvideNetworkStatusFactory create(AppComponent module, Provider contextProvider,
            Provider networkHelperProvider) {
        return new AppModule_ProvideNetworkStatusFactory();
    }

    @Override
    public ExceptionHandler get() {
        return new ExceptionHandler();
    }
}
