package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** Answer of issue/{id}/issueDetails: the issue and, when the abo may read it, its download URLs. */
@Serializable
data class IssueDetailsResponseWrapper(
    val issue: IssueResponse = IssueResponse(),
    val downloadUrls: List<String>? = null,
    val aboResultCode: Int = 0,
    val aboCustomerErrorCode: String? = null,
    val aboErrorMessage: String? = null,
) {
    /** The abo may read the issue: the backend gave its download URLs. */
    val isAuthorized: Boolean get() = !downloadUrls.isNullOrEmpty()
}
