package app.issue.open

/**
 * The abo error of an issue-details answer (aboResultCode, aboCustomerErrorCode, aboErrorMessage),
 * handed to the auth view.
 */
data class AboErrorWrapper(
    val abo_result_code: Int,
    val customer_error_code: String?,
    val customer_error_message: String?
) {
    val error: Int
        get() = abo_result_code

    val suberror: String?
        get() = customer_error_code
}
