/*
 * Assigns ten collaborators to fields of an AudioTTSPlaylistActivity, one public static method per
 * field, each a single plain assignment. The class is abstract and has no instance members, so it
 * is used only through these static calls. Each method writes a different field, so the call order
 * does not change the end state; a repeated call overwrites its field, and a null argument is
 * stored as given.
 */
package app.adapter;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.ViewUtil;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import audio.AudioPlayer;
import event.RxAudioPlayerBus;

public abstract class AudioTTSPlaylistInjector {
    public static void injectAudioPlayer(AudioTTSPlaylistActivity audioTTSPlaylistActivity, AudioPlayer audioPlayer) {
        audioTTSPlaylistActivity.audioPlayer = audioPlayer;
    }

    public static void injectDataManager(AudioTTSPlaylistActivity audioTTSPlaylistActivity, DataManager dataManager) {
        audioTTSPlaylistActivity.dataManager = dataManager;
    }

    public static void injectDateUtil(AudioTTSPlaylistActivity audioTTSPlaylistActivity, DateUtil dateUtil) {
        audioTTSPlaylistActivity.mDateUtil = dateUtil;
    }

    public static void injectDeviceHelper(AudioTTSPlaylistActivity audioTTSPlaylistActivity, DeviceHelper deviceHelper) {
        audioTTSPlaylistActivity.mDeviceHelper = deviceHelper;
    }

    public static void injectFileUtil(AudioTTSPlaylistActivity audioTTSPlaylistActivity, FileUtil fileUtil) {
        audioTTSPlaylistActivity.fileUtil = fileUtil;
    }

    public static void injectPreferencesHelper(AudioTTSPlaylistActivity audioTTSPlaylistActivity, PreferencesHelper preferencesHelper) {
        audioTTSPlaylistActivity.preferencesHelper = preferencesHelper;
    }

    /**
     * The ViewUtil goes into mViewUtil here, while the podcast playlist injector writes its
     * ViewUtil to a field named viewUtil, so keep the prefix when renaming.
     */
    public static void injectViewUtil(AudioTTSPlaylistActivity audioTTSPlaylistActivity, ViewUtil viewUtil) {
        audioTTSPlaylistActivity.mViewUtil = viewUtil;
    }

    /**
     * The RxAudioPlayerBus is stored in rxAudioPlayerObjectBus, a field name that differs from
     * both the type and the method name.
     */
    public static void injectRxAudioPlayerBus(AudioTTSPlaylistActivity audioTTSPlaylistActivity, RxAudioPlayerBus rxAudioPlayerBus) {
        audioTTSPlaylistActivity.rxAudioPlayerObjectBus = rxAudioPlayerBus;
    }

    public static void injectStatsManager(AudioTTSPlaylistActivity audioTTSPlaylistActivity, StatsManager statsManager) {
        audioTTSPlaylistActivity.statsManager = statsManager;
    }

    public static void injectTtsPlayer(AudioTTSPlaylistActivity audioTTSPlaylistActivity, TTSPlayer ttsPlayer) {
        audioTTSPlaylistActivity.ttsPlayer = ttsPlayer;
    }
}
