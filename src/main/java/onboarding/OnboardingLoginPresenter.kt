/*
 * Drives a LoginView through a user-name-and-password login and a free-days notice. attach must
 * come first for results to reach a screen; after detach, calls still run, but their results go to
 * a null view and are dropped. A successful login writes the credentials and abo data to
 * PreferencesHelper, then calls loginHelper.onLoggedIn, then tells the view.
 */
package onboarding

import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import app.util.DateUtil
import app.util.toZonedDateTime
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.remote.RetrofitException
import exceptions.ExceptionHandler
import logging.Logger
import javax.inject.Inject

/**
 * Logs in with user name and password (backend abo2/verifyLogin) and shows until when the
 * user may read for free.
 */
class OnboardingLoginPresenter @Inject constructor(
    private val dataManager: DataManager,
    private val loginHelper: LoginHelper,
    private val preferencesHelper: PreferencesHelper,
    private val assetHelper: AppConfig,
    private val dateUtil: DateUtil,
    private val exceptionHandler: ExceptionHandler,
) {
    private var view: LoginView? = null

    fun attach(view: LoginView) {
        this.view = view
    }

    fun detach() {
        view = null
    }

    suspend fun login(userName: String, password: String) {
        // Both fields are required; the backend is not asked otherwise.
        if (userName.isEmpty() || password.isEmpty()) {
            view?.onInvalidInput()
            return
        }
        try {
            val userInfo = dataManager.verifyLogin(AboCredentials(userName = userName, password = password), loginHelper)
            // An abo error message in a normal response counts as a failed login, and nothing is
            // stored.
            if (!userInfo.aboErrorMessage.isNullOrEmpty()) {
                view?.onLoginError(userInfo.aboErrorMessage)
                return
            }
            preferencesHelper.userName = userName
            preferencesHelper.aboPassword = password
            preferencesHelper.aboNo = userInfo.aboNo ?: ""
            preferencesHelper.aboName = userInfo.name ?: ""
            preferencesHelper.tokenSso = userInfo.tokenSso ?: ""
            preferencesHelper.userId = userInfo.userId
            // Runs only after every preference has been written and before the view hears of the
            // success.
            loginHelper.onLoggedIn()
            view?.onLoginSuccess()
        } catch (e: Exception) {
            Logger.e(e, "OnboardingLoginPresenter: login failed")
            // Any exception, not only a network one, is wrapped by RetrofitException.from so that
            // ExceptionHandler can choose the message the user sees.
            val retrofitException = RetrofitException.from(e)
            view?.onLoginError(exceptionHandler.getErrorMessage(retrofitException))
        }
    }

    suspend fun loadFreeDays() {
        // Returns without touching the view when free days are switched off, when there is no
        // stored device, or when resolveFreeDaysExpireTime yields null.
        if (!assetHelper.isShowFreedays) return
        val device = dataManager.databaseHelper.getDevice() ?: return
        val expireTime = dateUtil.resolveFreeDaysExpireTime(
            device.freedaysExpiredTime?.toZonedDateTime(),
            dateUtil.getNow()
        ) ?: return
        view?.showFreeDays(dateUtil.formatDate(expireTime).orEmpty())
    }
}
