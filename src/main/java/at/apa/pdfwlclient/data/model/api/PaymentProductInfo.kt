/*
 * A payment product's id, type and mutation shortcut; only productId is non-null.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class PaymentProductInfo(
    val productId: String = "",
    val productType: String? = null,
    val mutationShortcut: String? = null,
)
