package at.apa.pdfwlclient.ui.audio.player.podcast;

import audio.AudioPlayer;

/**
 * Sets the injected fields of AudioPodcastPlayerFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioPodcastPlayerFragment_MembersInjector {
    public static void injectPodcastPlayerManager(AudioPodcastPlayerFragment instance, AudioPlayer podcastPlayerManager) {
        instance.podcastPlayerManager = podcastPlayerManager;
    }
}
