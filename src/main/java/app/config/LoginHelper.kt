package app.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.manager.DataManager
import app.network.BookmarkSyncHelper
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import event.RxStringMessageBus
import at.apa.pdfwlclient.data.model.api.AboCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The abo login of this device: whether a user is logged in, the credentials the backend calls
 * carry, and logging out (at the backend, then locally).
 */
class LoginHelper(
    private val context: Context,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AppConfig,
) {
    /** Logs logins and logouts (UserLogin, UserLogout) when the app component's binding gives it. */
    private var statsManager: StatsManager? = null

    /** Announces a stored login (MESSAGE_LOGIN) and a finished logout (MESSAGE_LOGOUT) to the screens when the app component's binding gives it. */
    private var rxStringMessageBus: RxStringMessageBus? = null

    /** Takes the device out of the user's bookmark list at logout when the app component's binding gives it. */
    private var bookmarkSyncHelper: BookmarkSyncHelper? = null

    /** The binding in app.di2.AppModule passes these too; logging in and out needs only the stats manager, the bookmark sync and the bus. */
    constructor(
        context: Context, dataManager: DataManager, statsManager: StatsManager, preferencesHelper: PreferencesHelper,
        assetsHelper: AppConfig, bookmarkSyncHelper: BookmarkSyncHelper, rxStringMessageBus: RxStringMessageBus,
    ) : this(context, dataManager, preferencesHelper, assetsHelper) {
        this.statsManager = statsManager
        this.rxStringMessageBus = rxStringMessageBus
        this.bookmarkSyncHelper = bookmarkSyncHelper
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isLoggedIn(): Boolean = preferencesHelper.isLoggedIn()

    /** The stored login: user name and password of a password login, the access token of a token login. */
    fun getAboCredentials(): AboCredentials = AboCredentials(
        userName = preferencesHelper.userName.ifEmpty { null },
        password = preferencesHelper.aboPassword.ifEmpty { null },
        accessToken = preferencesHelper.accessToken.ifEmpty { null },
    )

    /** Re-reads the login state; a login without credentials left is cleared. */
    fun refreshLoginState() {
        val credentials = getAboCredentials()
        if (isLoggedIn() && credentials.userName == null && credentials.accessToken == null) {
            clearLogin()
        }
    }

    /**
     * Logs out at the backend, then forgets the login. Without [forceLogout] a failed backend
     * call keeps the login; with it the login is forgotten anyway. A device in the user's bookmark
     * list leaves it first, and the screens hear of the finished logout (MESSAGE_LOGOUT).
     */
    fun logout(forceLogout: Boolean = false, showError: Boolean = false): Job = scope.launch {
        val credentials = getAboCredentials()
        val loggedOut = try {
            dataManager.logout(!credentials.accessToken.isNullOrEmpty(), credentials, this@LoginHelper)
            true
        } catch (e: Exception) {
            Logger.error(e, "LoginHelper -> logout failed (force=$forceLogout, showError=$showError)")
            false
        }
        if (loggedOut || forceLogout) {
            if (preferencesHelper.syncKey.isNotEmpty()) bookmarkSyncHelper?.unregister(credentials.userName ?: "")
            clearLogin()
            statsManager?.logEvent(AnalyticsEvent(StatsEvent2.UserLogout))
            rxStringMessageBus?.post("MESSAGE_LOGOUT")
        }
    }

    /**
     * The logout a screen starts when the bus says MESSAGE_LOGOUT: the login is forgotten even
     * when the backend call fails. The message [logout] posts comes after the login is gone, and
     * then there is nothing left to log out. [onLogoutFlowStarted] and [launcher] are for a web
     * session sign-out page, which this login has none of; the screen hears back through its own flow.
     */
    suspend fun performLogout(activity: Activity, onLogoutFlowStarted: Runnable, launcher: ActivityResultLauncher<Intent>) {
        Logger.d("LoginHelper -> performLogout from ${activity.javaClass.simpleName}")
        if (isLoggedIn()) logout(forceLogout = true).join()
    }

    /** A login (user name and password, or token) has just been stored: the main screen and the live pages hear of it. */
    fun onLoggedIn() {
        statsManager?.logEvent(AnalyticsEvent(StatsEvent2.UserLogin))
        rxStringMessageBus?.post("MESSAGE_LOGIN")
    }

    private fun clearLogin() {
        preferencesHelper.aboNo = ""
        preferencesHelper.userName = ""
        preferencesHelper.aboPassword = ""
        preferencesHelper.aboName = ""
        preferencesHelper.displayName = null
        preferencesHelper.accessToken = ""
        preferencesHelper.userToken = ""
        preferencesHelper.tokenSso = ""
        preferencesHelper.userId = null
        preferencesHelper.setPremiumContentTypes(null)
    }

    /** A screen that sends the reader to the auth view when content needs a login it lacks. */
    interface LoginCallback {
        /** No login, or the check failed (its abo result code and customer error; all null without a login). */
        fun onAboResult(aboResultCode: String?, customerErrorMessage: String?, customerErrorCode: String?)

        fun onAboErrorResult(aboResultCode: String, customerErrorMessage: String?, customErrorCode: String?)
    }
}
