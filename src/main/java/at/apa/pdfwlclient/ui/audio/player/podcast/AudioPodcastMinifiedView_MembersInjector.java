package at.apa.pdfwlclient.ui.audio.player.podcast;

import audio.AudioPlayer;

/**
 * Sets the injected fields of AudioPodcastMinifiedView for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioPodcastMinifiedView_MembersInjector {
    public static void injectPodcastPlayerManager(AudioPodcastMinifiedView instance, AudioPlayer podcastPlayerManager) {
        instance.podcastPlayerManager = podcastPlayerManager;
    }
}
