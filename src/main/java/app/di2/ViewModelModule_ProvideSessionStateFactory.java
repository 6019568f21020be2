/*
 * Delegates every get() to provideSessionState on the held module, which hands back a
 * RxProgressBus for sessionState.
 */
package app.di2;

import bus.RxProgressBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the RxProgressBus (AppComponent2's sessionState) through provideSessionState on the ViewModelModule. */
public final class ViewModelModule_ProvideSessionStateFactory implements Factory<RxProgressBus> {
    private final ViewModelModule module;

    public ViewModelModule_ProvideSessionStateFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ViewModelModule_ProvideSessionStateFactory create(ViewModelModule module) {
        return new ViewModelModule_ProvideSessionStateFactory(module);
    }

    @Override
    public RxProgressBus get() {
        // A new RxProgressBus comes from the module on every call, so repeated get() calls yield
        // distinct buses; a null would raise an exception here.
        return Preconditions.checkNotNullFromProvides(module.provideSessionState());
    }
}
