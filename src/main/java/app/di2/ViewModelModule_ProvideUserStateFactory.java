/*
 * On each get() the held module's provideUserState is called and its RxStringMessageBus returned
 * after a null check.
 */
package app.di2;

import event.RxStringMessageBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the RxStringMessageBus (AppComponent2's userState) through provideUserState on the ViewModelModule. */
public final class ViewModelModule_ProvideUserStateFactory implements Factory<RxStringMessageBus> {
    private final ViewModelModule module;

    public ViewModelModule_ProvideUserStateFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ViewModelModule_ProvideUserStateFactory create(ViewModelModule module) {
        return new ViewModelModule_ProvideUserStateFactory(module);
    }

    @Override
    public RxStringMessageBus get() {
        // provideUserState builds a new bus per call, so this factory hands out a separate
        // RxStringMessageBus every time it is asked.
        return Preconditions.checkNotNullFromProvides(module.provideUserState());
    }
}
