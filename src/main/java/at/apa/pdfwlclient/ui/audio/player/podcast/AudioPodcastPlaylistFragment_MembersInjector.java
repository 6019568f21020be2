package at.apa.pdfwlclient.ui.audio.player.podcast;

import audio.AudioPlayer;

/**
 * Sets the injected fields of AudioPodcastPlaylistFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class AudioPodcastPlaylistFragment_MembersInjector {
    public static void injectPodcastPlayerManager(AudioPodcastPlaylistFragment instance, AudioPlayer podcastPlayerManager) {
        instance.podcastPlayerManager = podcastPlayerManager;
    }
}
