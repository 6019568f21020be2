/*
 * Whether the issue with issueId is active; false when absent.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class IssueStatus(
    val issueId: String = "",
    val isActive: Boolean = false,
)
