/*
 * A purchase to verify: product id, purchase token, optional order id.
 */
package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPaymentRequest(
    val productId: String = "",
    val purchaseToken: String = "",
    val orderId: String? = null,
)
