/*
 * Extends the issue list view with callbacks that show accessibility issues and a region name.
 */
package accessibility

import app.reader.IssueListView
import at.apa.pdfwlclient.data.model.AccessibilityIssue

interface AccessibilityListView : IssueListView {
    fun showAccessibilityIssues(accessibilityIssues: List<AccessibilityIssue>)

    fun showRegion(regionName: String)
}
