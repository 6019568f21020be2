package billing

/**
 * The screen that started a purchase: BillingManager reports the outcome to it.
 */
interface ResponseHandler {
    fun showError(errorMessage: String)

    fun triggerIssueOpening(issueId: String, newsItemId: String?)
}
