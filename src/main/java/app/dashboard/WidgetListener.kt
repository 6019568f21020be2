package app.dashboard

/**
 * What a dashboard web widget hears from its web view client: the page could not be reached.
 */
interface WidgetListener {
    fun onPlaceholderShown()
}
