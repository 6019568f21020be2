/*
 * Host list of an issue item; steers item colors and visibilities.
 */
package app.issues

enum class IssueListMode {
    GRIDSHELF, MULTISHELF, MYISSUES, WIDGET_LATESTISSUES_PAGER,
    WIDGET_LATESTISSUES_LIST, ISSUE_BOTTOMSHEET, SUBMUTATION_DIALOG
}
