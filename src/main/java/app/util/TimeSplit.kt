/*
 * Holds one timing record for an item. Start and end times default to 0, and only the end can be
 * changed after construction.
 */
package app.util

data class TimeSplit(
    private val splitType: SplitType,
    private val itemId: String,
    val startSplitInMs: Long = 0,
    var endSplitInMs: Long = 0
) {
    override fun toString() =
        "Split(splitType=$splitType, itemId=$itemId, startSplitInMs=$startSplitInMs, endSplitInMs=$endSplitInMs)"
}
