/*
 * Supplies the connectivity bus by calling provideConnectivityState on the module it holds each
 * time get() runs; the factory keeps no bus of its own.
 */
package app.di2;

import event.RxConnectionBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the RxConnectionBus (AppComponent2's connectivityState) through provideConnectivityState on the ViewModelModule. */
public final class ViewModelModule_ProvideConnectivityStateFactory implements Factory<RxConnectionBus> {
    private final ViewModelModule module;

    public ViewModelModule_ProvideConnectivityStateFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ViewModelModule_ProvideConnectivityStateFactory create(ViewModelModule module) {
        return new ViewModelModule_ProvideConnectivityStateFactory(module);
    }

    @Override
    public RxConnectionBus get() {
        // provideConnectivityState constructs a new RxConnectionBus per call, so two get() calls
        // give two separate buses; a null result would be rejected with an exception.
        return Preconditions.checkNotNullFromProvides(module.provideConnectivityState());
    }
}
