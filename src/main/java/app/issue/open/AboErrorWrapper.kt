package app.issue.open

/**
 * The abo error of an issue-details answer (aboResultCode, aboCustomerErrorCode, aboErrorMessage),
 * handed to the auth view. The sheets swap the message for the automatic-logout text with copy(message = ...).
 */
data class AboErrorWrapper(
    val abo_result_code: Int,
    val customer_error_code: String?,
    val message: String?
) {
    /** The auth view's name for [message]. */
    val customer_error_message: String?
        get() = message

    val error: Int
        get() = abo_result_code

    val suberror: String?
        get() = customer_error_code
}
