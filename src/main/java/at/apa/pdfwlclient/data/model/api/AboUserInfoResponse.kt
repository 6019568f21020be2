package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** Answer of abo2/verifyLogin: the user behind the credentials and the abo result. */
@Serializable
data class AboUserInfoResponse(
    val aboResultCode: Int = 0,
    val aboCustomerErrorCode: String? = null,
    val aboErrorMessage: String? = null,
    val userId: String? = null,
    val aboNo: String? = null,
    val name: String? = null,
    val tokenSso: String? = null,
)
