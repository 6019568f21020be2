/*
 * Assigns five collaborators to a WidgetViewPodcast through static one-line setters, and four of
 * their names do not match what they set.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.UrlHelper;
import app.util.ViewUtil;
import event.RxAudioPlayerBus;

public abstract class PodcastWidgetInjector {
    /**
     * Despite its name, this method stores a PreferencesHelper in preferencesHelper.
     */
    public static void injectEventSource(WidgetViewPodcast widgetViewPodcast, PreferencesHelper preferencesHelper) {
        widgetViewPodcast.preferencesHelper = preferencesHelper;
    }

    /**
     * Stores the RxAudioPlayerBus in rxAudioPlayerObjectBus.
     */
    public static void injectTrackSource(WidgetViewPodcast widgetViewPodcast, RxAudioPlayerBus rxAudioPlayerBus) {
        widgetViewPodcast.rxAudioPlayerObjectBus = rxAudioPlayerBus;
    }

    /**
     * Stores the StatsManager in statsManager.
     */
    public static void injectQueue(WidgetViewPodcast widgetViewPodcast, StatsManager statsManager) {
        widgetViewPodcast.statsManager = statsManager;
    }

    public static void injectUrlHelper(WidgetViewPodcast widgetViewPodcast, UrlHelper urlHelper) {
        widgetViewPodcast.urlHelper = urlHelper;
    }

    /**
     * Stores the ViewUtil in viewUtil.
     */
    public static void injectPlayerHandler(WidgetViewPodcast widgetViewPodcast, ViewUtil viewUtil) {
        widgetViewPodcast.viewUtil = viewUtil;
    }
}
