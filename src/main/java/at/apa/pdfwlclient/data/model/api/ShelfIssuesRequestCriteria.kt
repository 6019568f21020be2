/*
 * Shelf filter: a category id and optional min and max date strings.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ShelfIssuesRequestCriteria(
    val categoryId: Int = 0,
    val minDate: String? = null,
    val maxDate: String? = null,
)
