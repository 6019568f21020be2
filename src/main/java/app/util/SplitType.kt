/*
 * Lists the kinds of work a TimeSplit can be tagged with when timing an item.
 */
package app.util

enum class SplitType {
    Overall,
    Parsing,
    Download,
    Database,
    Zip
}
