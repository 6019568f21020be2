/*
 * Supplies a NetworkHelper built by AppComponent.networkHelper from a Context, an AppConfig and an
 * RxConnectionBus. argsProvider carries the AppConfig and handlerProvider the RxConnectionBus;
 * get() casts each provider's value and passes them in the order context, config, bus.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;
import connectivity.NetworkHelper;
import event.RxConnectionBus;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory2 implements Factory<NetworkHelper> {
    private final AppComponent module;

    private final Provider contextProvider;

    private final Provider argsProvider;

    private final Provider handlerProvider;

    /**
     * Stores the providers only; none is queried until get().
     */
    public ViewModelFactory2(AppComponent module, Provider contextProvider, Provider argsProvider, Provider handlerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.argsProvider = argsProvider;
        this.handlerProvider = handlerProvider;
    }

    public static ViewModelFactory2 create(AppComponent module, Provider contextProvider, Provider argsProvider, Provider handlerProvider) {
        return new ViewModelFactory2(module, contextProvider, argsProvider, handlerProvider);
    }

    /**
     * A null NetworkHelper throws NullPointerException.
     */
    public static NetworkHelper provideViewModel(AppComponent module, Context context, AppConfig args, RxConnectionBus handler) {
        return (NetworkHelper) Preconditions.checkNotNullFromProvides(module.networkHelper(context, args, handler));
    }

    /**
     * Every call resolves all three providers and asks the module again; this class caches
     * nothing.
     */
    @Override
    public NetworkHelper get() {
        return provideViewModel(module, (Context) contextProvider.get(), (AppConfig) argsProvider.get(), (RxConnectionBus) handlerProvider.get());
    }
}
