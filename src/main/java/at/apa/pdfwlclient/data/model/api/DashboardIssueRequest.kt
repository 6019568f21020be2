/*
 * Paged widget query: page 0, pageSize 5, widgetConfigId 0 by default.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class DashboardIssueRequest(
    val page: Int = 0,
    val pageSize: Int = 5,
    val widgetConfigId: Int = 0,
)
