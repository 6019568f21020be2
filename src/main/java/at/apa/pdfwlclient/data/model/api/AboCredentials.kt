package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** The abo login the backend checks (abo2/verifyLogin, logout, premiumContentTypes). */
@Serializable
data class AboCredentials(
    var userName: String? = null,
    var password: String? = null,
    var accessToken: String? = null,
)
