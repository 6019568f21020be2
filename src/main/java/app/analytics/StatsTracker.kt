/*
 * Supplies a default filter listing the statistics events a tracker accepts. CxenseAnalytics
 * implements it and has a handle method for each listed event.
 */
package app.analytics

import app.stats.StatsEvent2 as StatsEvent
import app.stats.StatsEventFilter

/**
 * Extension of [StatsEventFilter] that provides a default set of tracked events through [trackedEvents]
 */
interface StatsTracker : StatsEventFilter {

    /**
     * Returns 21 events: 15 screen views, then the issue and article events, then the push and
     * login events. A new set is built on each call, and an implementer can override this to
     * change the list.
     */
    override fun trackedEvents(): Set<StatsEvent> {

        return setOf(
            StatsEvent.AuthenticationView,
            StatsEvent.Bookmarks,
            StatsEvent.DashBoard,
            StatsEvent.Gridshelf,
            StatsEvent.Multishelf,
            StatsEvent.MyIssues,
            StatsEvent.OnboardingLoginScreen,
            StatsEvent.OnboardingPrivacyScreen,
            StatsEvent.OnboardingRegionSelect,
            StatsEvent.OnboardingWelcome,
            StatsEvent.Preferences,
            StatsEvent.RegionSelect,
            StatsEvent.Search,
            StatsEvent.SearchInIssue,
            StatsEvent.StartScreen,

            StatsEvent.IssueDownloadEnds,
            StatsEvent.IssueOpen,
            StatsEvent.PresentArticle,

            StatsEvent.PushUserClickedFGDownload,
            StatsEvent.UserLogin,
            StatsEvent.UserLogout
        )
    }
}
