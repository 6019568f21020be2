/*
 * Passes every get() straight through to providePlaybackState on the held module, so whoever
 * injects playbackState receives whatever that method returns.
 */
package app.di2;

import event.RxAudioPlayerBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Supplies the RxAudioPlayerBus (AppComponent2's playbackState) through providePlaybackState on the ViewModelModule. */
public final class ViewModelModule_ProvidePlaybackStateFactory implements Factory<RxAudioPlayerBus> {
    private final ViewModelModule module;

    public ViewModelModule_ProvidePlaybackStateFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ViewModelModule_ProvidePlaybackStateFactory create(ViewModelModule module) {
        return new ViewModelModule_ProvidePlaybackStateFactory(module);
    }

    @Override
    public RxAudioPlayerBus get() {
        // Nothing is cached: the module builds a new RxAudioPlayerBus for each call, and a null
        // would fail here with an exception instead of reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.providePlaybackState());
    }
}
