/*
 * Timed-event record for a podcast feed item in which every field is required, with the duration
 * held as a string.
 */
package app.stats

data class TimedStatsWrapperPodcast(
    override val statsEvent: StatsEvent2,
    val podcastFeedTitle: String,
    val podcastFeedUrl: String,
    val podcastFeedItemId: String,
    val podcastFeedItemTitle: String,
    val podcastFeedItemUrl: String,
    val podcastFeedItemDurationInSec: String
) : TimedStatsWrapper()
