/*
 * Keeps one provider for the context and one for the database helper, and builds an AudioPlayer
 * from them.
 */
package audio;

import android.content.Context;
import app.manager.DatabaseHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the AudioPlayer (AppComponent2: podcastPlayerManager) from its constructor.
 */
public final class AudioPlayer_Factory implements Factory<AudioPlayer> {
  private final Provider<Context> contextProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public AudioPlayer_Factory(Provider<Context> contextProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    this.contextProvider = contextProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static AudioPlayer_Factory create(Provider<Context> contextProvider, Provider<DatabaseHelper> databaseHelperProvider) {
    return new AudioPlayer_Factory(contextProvider, databaseHelperProvider);
  }

  @Override
  public AudioPlayer get() {
    // Each call asks both providers again and returns a new AudioPlayer.
    return new AudioPlayer(contextProvider.get(), databaseHelperProvider.get());
  }
}
