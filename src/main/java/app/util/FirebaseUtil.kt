package app.util

import android.content.Context
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import logging.Logger

/**
 * The app's use of Firebase: the Firebase app is set up when the app starts, Crashlytics gets the
 * device and the reader's state as keys, and the push token is fetched for the device's record.
 * Without a Firebase configuration in the app's resources there is no Firebase app, and these
 * calls find nothing to do.
 */
class FirebaseUtil(
    private val context: Context,
    private val dataManager: DataManager,
    private val deviceHelper: DeviceHelper,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AppConfig,
    private val loginHelper: LoginHelper,
) {
    private val firebaseApp: FirebaseApp? get() = FirebaseApp.getApps(context).firstOrNull()

    private val crashlytics: FirebaseCrashlytics? get() = firebaseApp?.let { FirebaseCrashlytics.getInstance() }

    /** Initializes the default Firebase app from the app's resources, when they configure one. */
    fun setup() {
        if (FirebaseApp.initializeApp(context) == null) {
            Logger.i("FirebaseUtil -> no Firebase configuration, Firebase stays off")
        }
    }

    /** Crashlytics collects for this device, keyed by its id and login state, when the user's switch allows it. */
    fun start(collect: Boolean = preferencesHelper.crashlyticsSwitchState) {
        crashlytics?.apply {
            setCrashlyticsCollectionEnabled(collect)
            setUserId(preferencesHelper.deviceId)
            setCustomKey("loggedIn", loginHelper.isLoggedIn())
        }
    }

    /** Fetches the push token and keeps it for the next device patch. */
    suspend fun initFirebase() {
        if (firebaseApp == null) return
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            Logger.d("FirebaseUtil -> push token received")
            preferencesHelper.pushToken = token
        } catch (e: Exception) {
            Logger.e(e, "FirebaseUtil -> push token not received")
        }
    }

    fun setCrashlyticsKeys(
        issueId: String?, isFullyDownloaded: Boolean, pageCount: Int,
        pageId1: String?, pageNumber1: String?, isComplete1: Boolean,
        pageId2: String?, pageNumber2: String?, isComplete2: Boolean, currentIndex: Int,
    ) {
        crashlytics?.apply {
            setCustomKey("issueId", issueId ?: "")
            setCustomKey("issueFullyDownloaded", isFullyDownloaded)
            setCustomKey("pageCount", pageCount)
            setCustomKey("pageId1", pageId1 ?: "")
            setCustomKey("pageNumber1", pageNumber1 ?: "")
            setCustomKey("pageComplete1", isComplete1)
            setCustomKey("pageId2", pageId2 ?: "")
            setCustomKey("pageNumber2", pageNumber2 ?: "")
            setCustomKey("pageComplete2", isComplete2)
            setCustomKey("currentIndex", currentIndex)
        }
    }

    fun clearCrashlyticsKeys() = setCrashlyticsKeys(null, false, -1, null, null, false, null, null, false, -1)
}
