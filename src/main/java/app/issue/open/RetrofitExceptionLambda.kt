package app.issue.open

/**
 * Responds only by running the manager's callEnsureAboDeviceLimit.
 */
class RetrofitExceptionLambda(private val manager: IssueOpenManagerImpl) {
    suspend operator fun invoke() {
        manager.callEnsureAboDeviceLimit()
    }
}
