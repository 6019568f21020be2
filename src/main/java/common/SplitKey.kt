package common

/**
 * Key of one measured split: the item it belongs to and the kind of split.
 */
data class SplitKey<I, T>(val id: I, val type: T)
