/*
 * Ressort entry for navigation; selected lives outside the constructor, so equality ignores it.
 */
package navigation

data class PDFReaderNavigationRessort(
        val indexInIssue: Int,
        val ressortTitle: String
) {
    var selected: Boolean = false
}
