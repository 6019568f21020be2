package app.di2;

import android.content.Context;
import app.config.AppConfig;
import connectivity.NetworkHelper;
import event.RxConnectionBus;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a NetworkHelper from a Context, an AppConfig and an RxConnectionBus through networkHelper
 * on the AppComponent.
 */
public final class ViewModelFactory2 implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    private final a_2 argsProvider;

    private final a_2 handlerProvider;

    public ViewModelFactory2(AppComponent module, a_2 contextProvider, a_2 argsProvider, a_2 handlerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.argsProvider = argsProvider;
        this.handlerProvider = handlerProvider;
    }

    public static ViewModelFactory2 create(AppComponent module, a_2 contextProvider, a_2 argsProvider, a_2 handlerProvider) {
        return new ViewModelFactory2(module, contextProvider, argsProvider, handlerProvider);
    }

    public static NetworkHelper provideViewModel(AppComponent module, Context context, AppConfig args, RxConnectionBus handler) {
        return (NetworkHelper) d_2.d(module.networkHelper(context, args, handler));
    }

    @Override
    public NetworkHelper get() {
        // argsProvider must yield an AppConfig and handlerProvider an RxConnectionBus. All three
        // providers are read left to right on every call.
        return provideViewModel(module, (Context) contextProvider.get(), (AppConfig) argsProvider.get(), (RxConnectionBus) handlerProvider.get());
    }
}
