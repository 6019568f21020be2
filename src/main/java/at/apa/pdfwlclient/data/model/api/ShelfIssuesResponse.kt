/*
 * One page of shelf issues plus totalElements; empty list and 0 by default.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ShelfIssuesResponse(
    val issueResponse: List<IssueResponse> = emptyList(),
    val totalElements: Int = 0,
)
