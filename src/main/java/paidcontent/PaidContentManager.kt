package paidcontent

import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import logging.Logger

/**
 * The paid-content gate: content without a paid content type opens at once; content with one
 * opens only for a login whose abo includes that type (abo2/premiumContentTypes). Without a login
 * the caller is sent to the auth view.
 */
class PaidContentManager(
    private val preferencesHelper: PreferencesHelper,
    private val dataManager: DataManager,
    private val loginHelper: LoginHelper
) {

    /**
     * Calls [onAuthorized] for free content or an abo that includes [paidContentType],
     * [onNotAuthorized] for an abo without it, and [onAuthFailed] (abo result code, customer error
     * message and code; all null when nobody is logged in) when there is no login or the check fails.
     */
    suspend fun checkAuthorization(
        paidContentType: String?,
        onAuthorized: suspend () -> Unit,
        onNotAuthorized: suspend () -> Unit,
        onAuthFailed: suspend (aboResultCode: String?, customerErrorMessage: String?, customerErrorCode: String?) -> Unit
    ) {
        if (paidContentType.isNullOrEmpty()) {
            onAuthorized()
            return
        }
        if (!loginHelper.isLoggedIn()) {
            Logger.debug("PaidContentManager -> $paidContentType: not logged in")
            onAuthFailed(null, null, null)
            return
        }
        when (val result = dataManager.loadPremiumContentTypes(loginHelper.getAboCredentials(), loginHelper)) {
            is RemoteResult.Success -> {
                Logger.debug("PaidContentManager -> $paidContentType in ${result.data.premiumContentTypes}?")
                if (paidContentType in result.data.premiumContentTypes) onAuthorized() else onNotAuthorized()
            }
            is RemoteResult.Error -> {
                val error = (result.exception as? RetrofitException)?.errorResponse
                Logger.error(result.exception, "PaidContentManager -> premiumContentTypes failed")
                onAuthFailed(error?.error, error?.message, null)
            }
        }
    }
}
