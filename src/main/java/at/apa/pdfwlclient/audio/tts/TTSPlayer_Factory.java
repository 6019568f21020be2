/*
 * Dagger factory for TTSPlayer that holds two providers and builds a new player on each get()
 * call, passing a Context and a PreferencesHelper; create() is a static shortcut to the
 * constructor.
 */
package at.apa.pdfwlclient.audio.tts;

import android.content.Context;
import app.config.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the TTSPlayer (AppComponent2: ttsManager) from its constructor.
 */
public final class TTSPlayer_Factory implements Factory<TTSPlayer> {
  private final Provider<Context> contextProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public TTSPlayer_Factory(Provider<Context> contextProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static TTSPlayer_Factory create(Provider<Context> contextProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new TTSPlayer_Factory(contextProvider, preferencesHelperProvider);
  }

  @Override
  public TTSPlayer get() {
    // Nothing is cached, so each call reads both providers again and returns a fresh TTSPlayer.
    return new TTSPlayer(contextProvider.get(), preferencesHelperProvider.get());
  }
}
