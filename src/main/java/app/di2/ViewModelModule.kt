package app.di2

import bus.RxProgressBus
import event.RxAudioPlayerBus
import event.RxConnectionBus
import event.RxMaintenanceBus
import event.RxStringMessageBus

/**
 * The app's event buses, one each per component (AppComponent2's state fields: connectivityState,
 * screenState, userState, sessionState, playbackState).
 */
class ViewModelModule {
    fun provideConnectivityState(): RxConnectionBus = RxConnectionBus()
    fun provideScreenState(): RxMaintenanceBus = RxMaintenanceBus()
    fun provideUserState(): RxStringMessageBus = RxStringMessageBus()
    fun provideSessionState(): RxProgressBus = RxProgressBus()
    fun providePlaybackState(): RxAudioPlayerBus = RxAudioPlayerBus()
}
