/*
 * Writes six collaborators into a WidgetViewVideoCast, including both an AudioPlayer and a
 * TTSPlayer, with one static single-assignment method per field. The methods share nothing and
 * validate nothing. Each call replaces its field with the given reference, null included, so the
 * order of calls does not matter and the last call wins.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.UrlHelper;
import app.util.ViewUtil;
import at.apa.pdfwlclient.audio.tts.TTSPlayer;
import audio.AudioPlayer;

public abstract class VideoCastWidgetInjector {
    /**
     * Only stores the player reference; this method touches no playback state.
     */
    public static void injectAudioPlayer(WidgetViewVideoCast widgetViewVideoCast, AudioPlayer audioPlayer) {
        widgetViewVideoCast.audioPlayer = audioPlayer;
    }

    public static void injectPreferencesHelper(WidgetViewVideoCast widgetViewVideoCast, PreferencesHelper preferencesHelper) {
        widgetViewVideoCast.preferencesHelper = preferencesHelper;
    }

    public static void injectStatsManager(WidgetViewVideoCast widgetViewVideoCast, StatsManager statsManager) {
        widgetViewVideoCast.statsManager = statsManager;
    }

    public static void injectTtsPlayer(WidgetViewVideoCast widgetViewVideoCast, TTSPlayer ttsPlayer) {
        widgetViewVideoCast.ttsPlayer = ttsPlayer;
    }

    public static void injectUrlHelper(WidgetViewVideoCast widgetViewVideoCast, UrlHelper urlHelper) {
        widgetViewVideoCast.urlHelper = urlHelper;
    }

    public static void injectViewUtil(WidgetViewVideoCast widgetViewVideoCast, ViewUtil viewUtil) {
        widgetViewVideoCast.viewUtil = viewUtil;
    }
}
