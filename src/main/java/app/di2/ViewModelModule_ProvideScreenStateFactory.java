/*
 * Each get() asks the held module's provideScreenState for a RxMaintenanceBus and returns it after
 * a non-null check.
 */
package app.di2;

import event.RxMaintenanceBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the RxMaintenanceBus (AppComponent2's screenState) through provideScreenState on the ViewModelModule. */
public final class ViewModelModule_ProvideScreenStateFactory implements Factory<RxMaintenanceBus> {
    private final ViewModelModule module;

    public ViewModelModule_ProvideScreenStateFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ViewModelModule_ProvideScreenStateFactory create(ViewModelModule module) {
        return new ViewModelModule_ProvideScreenStateFactory(module);
    }

    @Override
    public RxMaintenanceBus get() {
        // The module creates a new RxMaintenanceBus on each call, so repeated get() calls never
        // share one bus unless the caller keeps the first.
        return Preconditions.checkNotNullFromProvides(module.provideScreenState());
    }
}
