/*
 * Holds one issue's timing splits, keyed by item id and split type.
 */
package app.util

import common.SplitKey

data class MeasureItem(
    val issueId: String,

    val splitList: MutableMap<SplitKey<String, SplitType>, TimeSplit> = mutableMapOf()
)
