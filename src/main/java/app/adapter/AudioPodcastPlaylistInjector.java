/*
 * Writes collaborator objects into fields of an AudioPodcastPlaylistActivity from outside the
 * activity, one static method per field. Each method is a single assignment, so the calls touch
 * separate fields and can run in any order, and the activity holds a given collaborator only after
 * its method has run. Because the activity lives in another package, every field written here has
 * to be public.
 */
package app.adapter;

import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.DeviceHelper;
import app.util.ViewUtil;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import audio.AudioPlayer;
import audio.AudioPlayerHelper;
import event.RxAudioPlayerBus;

public abstract class AudioPodcastPlaylistInjector {
    /**
     * There is no null check: passing null stores null, and a second call replaces the player set
     * by the first.
     */
    public static void injectAudioPlayer(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, AudioPlayer audioPlayer) {
        audioPodcastPlaylistActivity.audioPlayer = audioPlayer;
    }

    /**
     * The AudioPlayerHelper is stored in the field connectionHelper, not in a field named after
     * its type.
     */
    public static void injectAudioPlayerHelper(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, AudioPlayerHelper audioPlayerHelper) {
        audioPodcastPlaylistActivity.connectionHelper = audioPlayerHelper;
    }

    /**
     * The DataManager goes into the field playlistHelper, so renaming that field means changing
     * this assignment too.
     */
    public static void injectDataManager(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, DataManager dataManager) {
        audioPodcastPlaylistActivity.playlistHelper = dataManager;
    }

    public static void injectDateUtil(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, DateUtil dateUtil) {
        audioPodcastPlaylistActivity.mDateUtil = dateUtil;
    }

    public static void injectDeviceHelper(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, DeviceHelper deviceHelper) {
        audioPodcastPlaylistActivity.mDeviceHelper = deviceHelper;
    }

    public static void injectRxAudioPlayerBus(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, RxAudioPlayerBus rxAudioPlayerBus) {
        audioPodcastPlaylistActivity.rxAudioPlayerObjectBus = rxAudioPlayerBus;
    }

    public static void injectStatsManager(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, StatsManager statsManager) {
        audioPodcastPlaylistActivity.statsManager = statsManager;
    }

    public static void injectTtsPlayer(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, TTSPlayer ttsPlayer) {
        audioPodcastPlaylistActivity.ttsPlayer = ttsPlayer;
    }

    public static void injectViewUtil(AudioPodcastPlaylistActivity audioPodcastPlaylistActivity, ViewUtil viewUtil) {
        audioPodcastPlaylistActivity.viewUtil = viewUtil;
    }
}
