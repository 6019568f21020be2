package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** A voucher (abo code) redeemed for the device. */
@Serializable
data class Voucher(
    val code: String = "",
    val validUntil: String? = null,
    val issueId: String? = null,
)
