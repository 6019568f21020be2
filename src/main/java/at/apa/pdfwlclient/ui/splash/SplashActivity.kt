package at.apa.pdfwlclient.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.whitelabel.R
import branding.ModelFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.databinding.ActivitySplashBinding
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import splash.SplashPresenter
import splash.SplashView
import app.stats.AnalyticsEvent
import app.stats.PushStatsWrapper
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.network.BookmarkSyncHelper
import util.DeviceSecurityChecker
import app.util.FirebaseUtil

/**
 * The system splash comes from installSplashScreen; this activity holds it through keepOnScreen.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity(), SplashView {

    //region fields
    @Inject
    lateinit var mSplashPresenter: SplashPresenter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    @Inject
    lateinit var statsManager: StatsManager
    @Inject
    lateinit var mAssetHelper: AppConfig
    @Inject
    lateinit var mBookmarkSyncHelper: BookmarkSyncHelper
    @Inject
    lateinit var mLoginHelper: LoginHelper
    @Inject
    lateinit var firebaseUtil: FirebaseUtil
    @Inject
    lateinit var delegateBrandingMethods: ModelFactory

    private var connectionDialog: AlertDialog? = null
    private var feedbackDialog: AlertDialog? = null
    private var deeplinkUrl: String? = null
    private var push: Push? = null
    private var pendingInit = false
    /**
     * True while a startup run past the device checks is ongoing, until it stops on an error; a
     * connection change then does not start another run.
     */
    private var startupInProgress = false
    /**
     * True unless the launch intent passes "BUNDLE_FRESH_APPSTART" as false; it decides
     * onboarding, stats and splash holding.
     */
    private var freshAppStart: Boolean = true
    /**
     * Holds the system splash while true.
     */
    private var keepOnScreen = false
    private var splashJob: Job? = null
    /**
     * Records that the next activity was requested, so resumeStartupIfPending can retry it once a
     * logout ends.
     */
    private var startPending = false
    private lateinit var binding: ActivitySplashBinding

    //endregion

    //region Initialization

    /**
     * Requests the notification permission needed for android 13+
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // Both branches send the same request with code 3002; only the log differs.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            Logger.d("NotificationPermission -> Show rationale (permission dialog)")
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 3002)
        } else {
            Logger.d("NotificationPermission -> Show permission dialog")
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 3002)
        }
    }

    /**
     * Dialog for cases when emulator or rooted device was detected.
     */
    private fun showDeviceNotAllowedDialog(devicePlaceholder: String) {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(getString(R.string.splashscreen_device_not_allowed, devicePlaceholder))
            .setPositiveButton(R.string.close) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Start either MainActivity or OnboardingActivity with some settings like animation and deeplinkUrl prepared, then finish.
     */
    private fun startNextActivityAndFinish() {
        Logger.d("SplashActivity -> startNextActivityAndFinish, ongoingOauth2Logout: $ongoingOauth2Logout")
        // Set before the logout check. While ongoingOauth2Logout is true nothing starts and the
        // activity stays open, and resumeStartupIfPending repeats this call later.
        startPending = true
        if (!ongoingOauth2Logout) {
            val updateVersion = mSplashPresenter.getUpdateVersion()

            val bundle = ActivityOptions.makeCustomAnimation(this@SplashActivity, R.anim.activity_fadein, R.anim.activity_fadeout).toBundle()
            if (!mPreferencesHelper.isOnboardingCompleted() || updateVersion.isFirstInstallation || updateVersion.isMajor || (updateVersion.isMinor && mAssetHelper.isShowOnboardingAfterNextMinorUpdate)) {
                // When onboarding is due but this is not a fresh start, no activity is opened and
                // the splash only finishes.
                if (freshAppStart) {
                    val onboardingIntent = Intent(this, OnboardingActivity::class.java)
                    val extras = Bundle()
                    extras.putBoolean("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", freshAppStart)
                    extras.putString("BUNDLE_DEEPLINK", deeplinkUrl)
                    onboardingIntent.putExtras(extras)
                    startActivity(onboardingIntent, bundle)
                }
            } else {
                // A non-fresh start opens MainActivity only when a deeplink or push is waiting;
                // otherwise the splash just finishes.
                if (!freshAppStart && (!TextUtils.isEmpty(deeplinkUrl) || push != null)) {
                    startActivity(MainActivity.newIntent(this, isConnected, isServerReachable, false, deeplinkUrl, push), bundle)
                } else if (freshAppStart) {
                    startActivity(MainActivity.newIntent(this, isConnected, isServerReachable, false, deeplinkUrl, push), bundle)
                }
            }
            // Reached whenever no logout is ongoing, even when no activity was started above. For
            // example, a non-fresh start that needs onboarding just closes the splash.
            finish()
        }
    }

    /**
     * Subscribes the device to the cleverpush topic, if one is configured.
     */
    private fun subscribeToPushTopics() {
        val cleverpushTopic = getString(R.string.push_cleverpush_topic)
        if (cleverpushTopic.isNotEmpty()) {
            Logger.d("Push -> subscribeToTopics -> send topic $cleverpushTopic to firebase (for cleverpush)")
            FirebaseMessaging.getInstance().subscribeToTopic(cleverpushTopic).addOnCompleteListener { task -> logTopicResult(cleverpushTopic, task) }
        }
    }

    private fun logTopicResult(topic: String, task: Task<*>) {
        if (task.isSuccessful) {
            Logger.d("Push -> subscribeToTopic $topic successful")
        } else {
            Logger.w("Push -> subscribeToTopic $topic failed")
        }
    }

    /**
     * Matches model names by prefix or substring, for example "sdk_gphone64" or "Android SDK built
     * for x86".
     */
    private fun isEmulatorModel(buildModel: String): Boolean {
        return buildModel.startsWith("sdk")
                || "google_sdk" == buildModel
                || buildModel.contains("Emulator")
                || buildModel.contains("Android SDK")
    }

    /**
     * Check if Google Play Services are available.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // Request code 9000. Both cancelling and dismissing the dialog finish the
                // activity, so startup never continues past a resolvable error.
                val dialog = apiAvailability.getErrorDialog(this, resultCode, 9000) {
                    finish()
                }
                dialog?.setOnDismissListener { finish() }
                dialog?.show()
                // Releases the system splash so the Play Services dialog is visible.
                clearKeepOnScreen()
            } else {
                Logger.w("SplashActivity -> checkPlayServices: This device is not supported.")
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Dismisses possibly shown dialog and sets field to null.
     */
    private fun dismissFeedbackDialog() {
        // Dismisses and clears the field, so repeated calls, as in onDestroy, do nothing more.
        if (feedbackDialog != null) {
            feedbackDialog?.dismiss()
        }
        feedbackDialog = null
    }

    /**
     * Dismisses possibly shown dialog and sets field to null.
     */
    private fun dismissConnectionDialog() {
        if (connectionDialog != null) {
            connectionDialog?.dismiss()
        }
        connectionDialog = null
    }

    /**
     * Performs some conditional checks on app startup.
     */
    private fun performStartupChecks() {
        // Short-circuit order matters: a Genymotion or emulator build skips checkPlayServices
        // entirely. On other devices a failed check has already shown a dialog or called finish,
        // and returned false, so nothing below runs.
        if ((isGenymotionDevice(Build.MANUFACTURER) || isEmulatorModel(Build.MODEL) || checkPlayServices()) // emulators skip the Google Play Services check
        ) {
            // check if WebView is available
            if (WebViewCompat.getCurrentWebViewPackage(this) == null) {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setMessage(resources.getText(R.string.splashscreen_webview_available))
                builder.setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"))
                    // Limits the intent to the Play Store app; the activity finishes after
                    // launching it.
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                    finish()
                }
                builder.setCancelable(false)
                builder.show()
                clearKeepOnScreen()
            } else if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setMessage(resources.getText(R.string.splashscreen_sd_card_not_available))
                builder.setPositiveButton(resources.getString(R.string.ok)) { _, _ -> finish() }
                builder.setOnCancelListener { finish() }
                builder.show()
                clearKeepOnScreen()
            } else if (DeviceSecurityChecker.isEmulator(this)) {
                Logger.w("SplashActivity -> device is Emulator")
                showDeviceNotAllowedDialog(getString(R.string.device_emulator))
                clearKeepOnScreen()
            } else if (DeviceSecurityChecker.isRooted(this)) {
                Logger.w("SplashActivity -> device is Rooted")
                showDeviceNotAllowedDialog(getString(R.string.device_rooted))
                clearKeepOnScreen()
            } else {
                startupInProgress = true
                mSplashPresenter.initDefaultTrackerValues()
                if (freshAppStart) {
                    trackStartupStats()
                }
                if (isConnected && isServerReachable) {
                    mSplashPresenter.checkDeviceRegistered()
                } else {
                    // When offline use is allowed, or the activity is finishing, no dialog is
                    // shown and startup continues without device registration.
                    if (showConnectionErrorDialog()) { //show errordialog, if offline use is false
                        startupInProgress = false
                        return
                    }
                    onInitManagerComplete()
                }
            }
        }
    }

    /**
     * An unknown manufacturer is treated like Genymotion and skips the Play Services check.
     */
    private fun isGenymotionDevice(buildManufacturer: String?): Boolean {
        return buildManufacturer != null && (buildManufacturer.contains("Genymotion") || Build.UNKNOWN == buildManufacturer)
    }

    /**
     * show dialog to inform user if app is not connected to the internet (but not possibly "offline available")
     *
     * @return true if dialog is shown, else false
     */
    private fun showConnectionErrorDialog(): Boolean {
        val showedDialog: Boolean
        // No dialog is shown on a finishing activity; false is returned instead and the caller
        // proceeds.
        if (!mPreferencesHelper.isOfflineAllowed() && !isFinishing) {
            val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)

            // Connected but unreachable means a server problem; anything else is treated as no
            // internet.
            val message = if (isConnected && !isServerReachable) {
                resources.getString(R.string.splashscreen_no_server_connection_and_first_start_dialog_text)
            } else {
                resources.getString(R.string.splashscreen_no_internet_connection_and_first_start_dialog_text)
            }

            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // OK reruns the checks only if the connection is already back. Otherwise the user
                // waits for onConnectionStateChanged.
                if (isConnected && isServerReachable) {
                    performStartupChecks()
                }
            }
            connectionDialog = builder.create()

            connectionDialog?.setMessage(message)
            connectionDialog?.show()

            clearKeepOnScreen()
            showedDialog = true
        } else {
            showedDialog = false
        }
        return showedDialog
    }

    private fun trackStartupStats() {
        // Neuer User Property für ob ein User eingeloggt ist oder nicht

        statsManager.setUserProperty("userLoggedIn", mLoginHelper.isLoggedIn().toString())

        // USER -> Notifications erlaubt [OS - Notification Permission]
        val areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        // Stored as "allowed" or "denied", read from the system setting, not the runtime
        // permission.
        statsManager.setUserProperty("pushPermission", if (areNotificationsEnabled) "allowed" else "denied")

        statsManager.logEvent(AnalyticsEvent(StatsEvent2.StartScreen))
    }

    /**
     * Check, if notification permission is granted (permission was introduced with android 13)
     *
     * @return true, if the notification permission is granted
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun isNotificationPermissionGranted(): Boolean {
        val isNotificationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        Logger.d("NotificationPermission -> isNotificationPermissionGranted: $isNotificationPermissionGranted")
        return isNotificationPermissionGranted
    }
    //endregion

    //region View Methods

    /**
     * When device is not registered continue by trying to register it.
     */
    override fun onDeviceNotRegistered() {
        Logger.d("SplashActivity -> onDeviceNotRegistered()")
        // registerDevice2 reports through the view callbacks. onRegistrationSuccessful and
        // onDeviceAlreadyRegistered both lead to patchDevice, and patch success leads to
        // doAllNecessaryInitCalls.
        lifecycleScope.launch {
            mSplashPresenter.registerDevice2()
        }
    }

    /**
     * If internet becomes available again remove possibly open offline dialog and run the startup checks.
     */
    override fun onConnectionStateChanged(connected: Boolean, isServerReachable: Boolean) {
        super.onConnectionStateChanged(connected, isServerReachable)
        if (!isFinishing) {
            if (connected) {
                dismissConnectionDialog()
            }
            // A connection change reruns the startup checks only when no startup run is ongoing.
            pendingInit = true
            if (!startupInProgress) {
                performStartupChecks()
            }
        }
    }
    //endregion

    /**
     * Starts the next activity if a start was already requested.
     */
    fun resumeStartupIfPending() {
        if (startPending) {
            startNextActivityAndFinish()
        }
    }

    //region SplashView

    /**
     * Start next activity asap (MainActivity or OnboardingActivity) because all necessary initialization is complete.
     */
    override fun onInitManagerComplete() {
        Logger.d("SplashActivity -> onInitManagerComplete")
        if (freshAppStart) {
            // Both coroutines run independently, and neither is awaited before the next activity
            // starts.
            lifecycleScope.launch {
                firebaseUtil.initFirebase()
            }

            //Clean up first if there are items marked for deletion
            lifecycleScope.launch {
                mSplashPresenter.deleteIssuesMarkedForDeletion()
            }

            subscribeToPushTopics()
        }

        // Below API 33 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isNotificationPermissionGranted()) {
                startNextActivityAndFinish()
            } else {
                //while we show the default Notifications dialog, we want to stop feedbackDialog-timer
                splashJob?.cancel()
                requestNotificationPermission()
            }
        } else {
            startNextActivityAndFinish()
        }
    }

    override fun clearKeepOnScreen() {
        keepOnScreen = false
        // The presenter calls this where a startup run stops on an error, so a later connection
        // change runs the startup checks again.
        startupInProgress = false
    }

    override fun onRegistrationSuccessful() {
        Logger.d("SplashActivity -> onRegistrationSuccessful()")
        lifecycleScope.launch {
            mSplashPresenter.patchDevice()
        }
    }

    override fun onDeviceAlreadyRegistered() {
        Logger.d("SplashActivity -> onDeviceAlreadyRegistered()")
        lifecycleScope.launch {
            mSplashPresenter.patchDevice()
        }
    }

    override fun onPatchDeviceSuccessful() {
        Logger.d("SplashActivity -> onPatchDeviceSuccessful()")
        lifecycleScope.launch {
            mSplashPresenter.doAllNecessaryInitCalls()
        }
    }
    //endregion

    //region Core Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle the splash screen transition.
        val splashScreen = installSplashScreen()

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injection must precede attachView and every use of the presenter and preferences below.
        activityComponent.inject(this)
        mSplashPresenter.attachView(this)

        val intent = intent
        // The launch intent is parsed here, before freshAppStart is read below. It may set
        // freshAppStart to false from "BUNDLE_FRESH_APPSTART", and it sets deeplinkUrl or push for
        // the next activity.
        onNewIntent(intent)

        // Wenn mitten im bzw. ein Oauth2-Login/Logout passiert ist, dann können wir uns hier nicht in der Prozedur einfach
        // nur keepOnScreen = false machen. Denn was muss passieren ?
        // - wir können nicht in ViewMagazine (zum Weiterlesen) zurückkehren, ohne davor Oauth2 / userinfo / mapping abgehandelt zu haben ! Anmelde-/Store-Mapping-Daten müssen ja aktualisiert werden.
        // - wir können auch nicht zu einem anderen Deeplink zurückkehren, ohne es auch mindestens auf das Oauth2-Callback warten zu lassen :
        //   wenn z. B. bei AnmeldeStep3 einmal dahinkommt, dass Oauth2-Logout nötig ist, und dann muss er auf den Callback warten, wird zum Startscreen zurückgekehrt (und das aktive Mapping wurde vond er Oauth2-Logout-Methode bereits gelöscht)
        if (freshAppStart) {
            // Only a fresh start resets the startup state and holds the system splash until
            // startup ends or a dialog appears.
            mPreferencesHelper.setStartupState("")
            keepOnScreen = true
        } else {
            keepOnScreen = false
        }
        // The condition reads the field on each check, so clearKeepOnScreen releases the system
        // splash. Every dialog path calls it so the dialog is not hidden behind the splash.
        splashScreen.setKeepOnScreenCondition { keepOnScreen }

        // These resets run on every onCreate, fresh start or not.
        mPreferencesHelper.setStartupTimestamp(0)
        mPreferencesHelper.setLastKnownVersion("")
        mPreferencesHelper.setFirstLaunch(false)

        // Only the flag is cleared here; runLegacyCleanup runs only from the feedback dialog
        // button.
        if (mPreferencesHelper.isLegacyCleanupNeeded()) {
            mPreferencesHelper.setLegacyCleanupNeeded(false)
        }

        mSplashPresenter.deleteLegacyDirectories()

        // pendingInit is only true here if a connection change already arrived. Otherwise startup
        // checks are driven by onConnectionStateChanged.
        if (pendingInit) {
            performStartupChecks()
        }

        // 20000 ms is 20 s. The job is cancelled while the notification permission dialog is up.
        splashJob = lifecycleScope.launch(Dispatchers.Main) {
            // After 20 seconds, show feedback button
            delay(20000L)
            Logger.d("SplashActivity -> Show feedback dialog after 20 seconds delay")

            // The positive button starts the cleanup and closes the dialog at once, without
            // waiting for the cleanup.
            feedbackDialog = AlertDialog.Builder(this@SplashActivity, R.style.AppCompatAlertDialogStyle).setMessage(R.string.splashscreen_feedback_info).setPositiveButton(R.string.splashscreen_feedback_button) { _, _ ->
                lifecycleScope.launch {
                    mSplashPresenter.runLegacyCleanup()
                }
                dismissFeedbackDialog()
            }.setNegativeButton(R.string.cancel) { _, _ -> dismissFeedbackDialog() }.show()

            clearKeepOnScreen()
        }

        delegateBrandingMethods.attachActivity(this)
    }

    /**
     * Stores the pause time in epoch milliseconds.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPreferencesHelper.setLastPause(Date().time)
        dismissConnectionDialog()
        dismissFeedbackDialog()
        mSplashPresenter.detachView()
        keepOnScreen = false
    }

    override fun onNewIntent(intent: Intent) {
        Logger.d("SplashActivity -> onNewIntent: $intent")
        super.onNewIntent(intent)
        if (Intent.ACTION_VIEW == intent.action) {
            deeplinkUrl = intent.data.toString()
            Logger.d("deeplink -> DeeplinkUri: $deeplinkUrl")
        } else if ("PUSH_ACTION" == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                push = extras.getParcelable("PUSHOBJECT")
            }
            Logger.d("Push -> Push: $push with pushType: ${push?.pushType}")
            push?.let {
                val event = when (it.pushType) {
                    "PUSHTYPE_ISSUE" -> StatsEvent2.PushUserClickedFGDownload
                    "PUSHTYPE_WEBLINK", "PUSHTYPE_CLEVERPUSH" -> StatsEvent2.PushUserClickedOnWebLinkNotification
                    else -> StatsEvent2.PushUserClickedOnMessageNotification
                }
                statsManager.logEvent(PushStatsWrapper(event, startTime = it.weblinkUrl, issueId = it.issueId))
            }
        } else { // App opened (from push/from firebaseconsole) while app was in background or closed. Check extras in case of payload.
            val extras = intent.extras
            if (extras != null) {
                if (extras.getString("weblinkUrl") != null) {
                    // weblinkUrl wins over cleverpushUrl. A missing value becomes an empty url.
                    push = Push(weblinkUrl = extras.getString("weblinkUrl") ?: "")
                    push?.apply {
                        pushType = "PUSHTYPE_WEBLINK"
                    }
                    Logger.d("Push -> App opened from firebase console weblink push while app was in background or closed. Url to open: ${push?.weblinkUrl}")
                } else if (extras.getString("cleverpushUrl") != null) {
                    push = Push(weblinkUrl = extras.getString("cleverpushUrl") ?: "")
                    push?.apply {
                        pushType = "PUSHTYPE_CLEVERPUSH"
                    }
                    Logger.d("Push -> App opened from cleverpush (via firebase console) weblink push while app was in background or closed. Url to open: ${push?.weblinkUrl}")
                } else {
                    // Read only when neither push key is present; defaults to true.
                    freshAppStart = extras.getBoolean("BUNDLE_FRESH_APPSTART", true)
                }
            }
        }
        Logger.d("SplashActivity -> mFreshAppStart=$freshAppStart")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.d("NotificationPermission -> onRequestPermissionsResult $requestCode, $permissions, $grantResults")
        // Any result continues startup, whether granted or denied, and whatever the request code.
        startNextActivityAndFinish()
    }

    /**
     * The stored device id is invalid: reset it, clear the bookmarks and run the startup checks again.
     */
    override fun onInvalidDevice() {
        Logger.w("SplashActivity -> onInvalidDevice")
        // Bookmark clearing is launched without waiting; the startup checks rerun right away with
        // no device id.
        mPreferencesHelper.setDeviceId(null)
        lifecycleScope.launch {
            mBookmarkSyncHelper.clearBookmarks()
        }
        performStartupChecks()
    }

    companion object

    //endregion
}
