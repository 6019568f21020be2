/*
 * Measures how long an issue's processing phases take and logs a per-phase breakdown. Calls must
 * come in order: startMeasure creates the issue's entry and its Overall split, then startSplit and
 * endSplit stamp start and end times for items, and finish closes Overall, logs the report and
 * drops the entry. All calls share the items map, keyed by issue id.
 */
package app.util

import logging.Logger
import common.SplitKey

object MeasureTracker {

    /**
     * Holds one entry per issue that is being measured; finish removes it.
     */
    private val items = mutableMapOf<String, MeasureItem>()

    /**
     * For each split type, the report sums the durations of all that type's splits. Each phase is
     * shown as a percentage of Overall, for example 300 ms of download out of 1200 ms overall
     * gives "25.00". If Overall is 0, the percentages come out as NaN or Infinity.
     */
    private fun printReport(issueId: String) {
        items[issueId]?.let {
            // A split whose end is still 0 has not been ended, so it adds nothing rather than a
            // negative duration.
            val overallTimeInMs = it.splitList.filter { splitEntry ->
                splitEntry.key.type == SplitType.Overall
            }.values.sumOf { timeSplit ->
                if (timeSplit.endSplitInMs == 0L) 0L
                else timeSplit.endSplitInMs - timeSplit.startSplitInMs
            }

            val downloadTimeInMs = it.splitList.filter { splitEntry ->
                splitEntry.key.type == SplitType.Download
            }.values.sumOf { timeSplit ->
                if (timeSplit.endSplitInMs == 0L) 0L
                else timeSplit.endSplitInMs - timeSplit.startSplitInMs
            }
            // String.format uses the default locale, so the decimal separator can differ between
            // devices.
            val downloadPercentage = String.format(
                "%.2f",
                (downloadTimeInMs.toDouble() / overallTimeInMs.toDouble()) * 100
            )

            val zipExtractionTimeInMs = it.splitList.filter { splitEntry ->
                splitEntry.key.type == SplitType.Zip
            }.values.sumOf { timeSplit ->
                if (timeSplit.endSplitInMs == 0L) 0L
                else timeSplit.endSplitInMs - timeSplit.startSplitInMs
            }
            val zipExtractionPercentage = String.format(
                "%.2f",
                (zipExtractionTimeInMs.toDouble() / overallTimeInMs.toDouble()) * 100
            )

            // Parsing
            val parsingTimeInMs = it.splitList.filter { splitEntry ->
                splitEntry.key.type == SplitType.Parsing
            }.values.sumOf { timeSplit ->
                if (timeSplit.endSplitInMs == 0L) 0L
                else timeSplit.endSplitInMs - timeSplit.startSplitInMs
            }
            val parsingPercentage = String.format(
                "%.2f",
                (parsingTimeInMs.toDouble()
                    / overallTimeInMs.toDouble()) * 100
            )

            // Database
            val databaseTimeInMs = it.splitList.filter { splitEntry ->
                splitEntry.key.type == SplitType.Database
            }.values.sumOf { timeSplit ->
                if (timeSplit.endSplitInMs == 0L) 0L
                else timeSplit.endSplitInMs - timeSplit.startSplitInMs
            }
            val databasePercentage = String.format(
                "%.2f",
                (databaseTimeInMs.toDouble() / overallTimeInMs.toDouble()) * 100
            )

            val report =
                "\nMeasure -> time (in ms) for issue: $issueId " +
                    "\n--------------------------------------------------------------\n" +
                    "overall    $overallTimeInMs\n" +
                    "download   $downloadTimeInMs" +
                    "\t\t\t$downloadPercentage % of overallTimeInMs\n" +
                    "zip        $zipExtractionTimeInMs" +
                    "\t\t\t$zipExtractionPercentage % of overallTimeInMs\n" +
                    "parsing    $parsingTimeInMs" +
                    "\t\t\t$parsingPercentage % of overallTimeInMs\n" +
                    "database   $databaseTimeInMs" +
                    "\t\t\t$databasePercentage % of overallTimeInMs" +
                    "\n--------------------------------------------------------------\n"
            Logger.instance.info(report)
        }
    }

    /**
     * Overall must be ended before the report is built so that its duration counts, and the entry
     * is removed only after the report has been logged.
     */
    fun finish(issueId: String) {
        endSplit(SplitType.Overall, issueId, issueId)
        printReport(issueId)
        items.remove(issueId)
    }

    /**
     * Only an existing split gets an end time. Calling this again overwrites the earlier end.
     */
    fun endSplit(type: SplitType, issueId: String, itemId: String) {
        if (items[issueId]?.splitList?.get(SplitKey(itemId, type)) == null) {
            Logger.instance.warn("Measure -> No split for $itemId/$type has been added")
        } else {
            items[issueId]?.splitList?.get(SplitKey(itemId, type))?.endSplitInMs =
                System.currentTimeMillis()
        }
    }

    /**
     * Starting a split for a key that already exists replaces the old split, along with any end
     * time it had.
     */
    fun startSplit(type: SplitType, issueId: String, itemId: String) {
        if (items[issueId] == null) {
            Logger.instance.warn("Measure -> Measurement for $issueId has not been started")
        } else {
            items[issueId]?.splitList?.set(
                SplitKey(itemId, type),
                TimeSplit(type, itemId, System.currentTimeMillis())
            )
        }
    }

    /**
     * Replaces any earlier entry for this issue and discards its splits. The Overall split uses
     * the issue id as its item id, which finish relies on.
     */
    fun startMeasure(issueId: String) {
        items[issueId] = MeasureItem(
            issueId = issueId
        )
        startSplit(SplitType.Overall, issueId, issueId)
    }
}
