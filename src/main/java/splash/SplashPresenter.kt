/*
 * Presenter behind the splash screen that brings the device and its stored server configuration up
 * to date before the app moves on. The view first asks whether the device is registered, then
 * drives device registration or the device patch. It then calls doAllNecessaryInitCalls, which
 * fetches device, settings, shelf rows, dashboard widgets and, when enabled, regions, and writes
 * each into the database and preferences in a fixed order. Failures end either in a snackbar that
 * clears the keep-on-screen state or in onInitManagerComplete, which lets the app continue.
 * Results always go back to the view through callbacks, never as return values.
 */
package splash

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import at.apa.pdfwlclient.data.model.UpdateVersion
import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.data.remote.remoteResult
import at.apa.pdfwlclient.data.remote.runAll
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.whitelabel.R
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import exceptions.ExceptionHandler
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.manager.DataManager
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import timber.log.Timber
import app.util.AppUtils
import app.util.DateUtil
import app.util.DeviceHelper
import app.util.FeedbackHelper
import app.util.FileUtil
import util.StatsTracker
import app.util.UrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Most decisions here read and write shared state in preferencesHelper (first start, auth token,
 * device id, last version, tracker switches), so the order in which the view calls these methods
 * matters.
 */
class SplashPresenter(
        private val dataManager: DataManager,
        private val preferencesHelper: PreferencesHelper,
        private val assetsHelper: AppConfig,
        private val deviceHelper: DeviceHelper,
        private val statsManager: StatsManager,
        private val fileUtil: FileUtil,
        private val apaExceptionHandler: ExceptionHandler,
        private val workManager: WorkManager,
        private val urlHelper: UrlHelper,
        private val dateUtil: DateUtil,
        private val loginHelper: LoginHelper,
        private val feedbackHelper: FeedbackHelper
) : BasePresenter<SplashView>() {

    private var tracker: Disposable? = null

    /**
     * Picks the reaction to a failed init call. A 403 stops startup, with the version-expired
     * dialog when the server error is "invalid_client_version" and a snack otherwise. A
     * maintenance error or isFirstStart being true both continue to onInitManagerComplete. Any
     * other failure shows a snack and clears keep-on-screen.
     */
    private fun handleInitError(exception: RetrofitException) {
        val errorResponse = exception.response
        if (errorResponse?.code() == 403) {
            val validationError = exception.errorResponse
            if (validationError != null && "invalid_client_version" == validationError.error) {
                showClientVersionExpiredDialog(validationError)
            } else {
                view?.let { it.showMessageSnack(it.context.getString(R.string.error_initcalls)) }
            }
            view?.clearKeepOnScreen()
        } else if (isMaintenanceException(exception)) {
            view?.onInitManagerComplete()
        } else if (preferencesHelper.isFirstStart) {
            Timber.w(exception, "doAllNecessaryInitCalls() call failed. Still go to shelf because it is not first start")
            view?.onInitManagerComplete()
        } else {
            view?.let {
                it.showMessageSnack(it.context.getString(R.string.error_initcalls))
                it.clearKeepOnScreen()
            }
        }
    }

    /**
     * Message and update URL start from string resources and are replaced by server detail entries
     * with matching keys; entries with an empty key or message are ignored, and when a key repeats
     * the last entry wins.
     */
    private fun showClientVersionExpiredDialog(validationError: ApiErrorResponse) {
        var message = view?.context?.getString(R.string.error_clientversion_expired) ?: ""
        var updateUrl = ""
        view?.context?.getString(R.string.error_clientversion_expired_url)?.let { updateUrl = it }

        validationError.details?.forEach {
            val detailEntry = it.key
            val detailMsg = it.message

            if (!TextUtils.isEmpty(detailEntry) && !TextUtils.isEmpty(detailMsg)) {
                if ("client_version_update_url" == detailEntry) {
                    updateUrl = detailMsg!!
                } else if ("client_version_update_message" == detailEntry) {
                    message = detailMsg!!
                }
            }
        }

        view?.let {
            // The dialog cannot be cancelled, so the user must pick update or exit; temp fixes the
            // URL chosen above for the button lambda.
            val temp = updateUrl
            AlertDialog.Builder(it.context, R.style.AppCompatAlertDialogStyle)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.buttontext_update_client) { dialog, which -> onUpdateClicked(temp, this, it, dialog, which) }
                    .setNegativeButton(R.string.cancel) { dialog, which -> onExitClicked(it, dialog, which) }
                    .create()
                    .show()
        }
    }

    /**
     * An empty URL only dismisses the dialog without opening anything.
     */
    private fun onUpdateClicked(updateUrl: String, presenter: SplashPresenter, splashView: SplashView, dialog: DialogInterface, which: Int) {
        if (!TextUtils.isEmpty(updateUrl)) {
            presenter.urlHelper.openExternalUrl(splashView.context, updateUrl)
        }
        dialog.dismiss()
    }

    /**
     * Requires the view to be an Activity, since the cast throws otherwise; the whole task is
     * closed, not just this screen.
     */
    private fun onExitClicked(splashView: SplashView, dialog: DialogInterface, which: Int) {
        dialog.cancel()
        (splashView as Activity).finishAndRemoveTask()
    }

    /**
     * Writes the server settings into the database and preferences. Ids of the settings, features,
     * abo settings and update info are pinned to 0 before the insert-or-update calls, so each sync
     * writes under the same fixed id.
     */
    private suspend fun updateApplicationSettings(applicationSettings: ApplicationSettings) {
        val databaseHelper = dataManager.databaseHelper

        Timber.d("updateApplicationSettings")
        Timber.d("applicationSettings: ${applicationSettings}")
        applicationSettings.id = 0

        val features = applicationSettings.features
        val aboSettings = applicationSettings.aboSettings
        features?.parentId = 0

        // Stored abo settings are only removed when the server sent none
        if (aboSettings != null) {
            aboSettings.aboSettingsId = 0
            databaseHelper.insertOrUpdateAboSettings(aboSettings)
        } else {
            val oldAboSettings = databaseHelper.getAboSettings()
            if (oldAboSettings != null) {
                Timber.d("updateApplicationSettings: deleteAboSettings")
                databaseHelper.deleteAboSettings(oldAboSettings)
            }
        }


        // Stats base URL and key are only touched when the server sent tracker settings. The
        // analytics UUID is created once while the tracker is enabled and kept on later runs, and
        // it is cleared when the tracker is off.
        applicationSettings.statisticsTrackerSettings?.let {
            preferencesHelper.setStatsBaseUrl(it.baseUrl)
            preferencesHelper.setStatsApiKey(it.apiKey)

            if (preferencesHelper.isStatsTrackerEnabled) {
                if (preferencesHelper.mpsAnalyticsUuid.isNullOrEmpty()) {
                    Timber.d("updateApplicationSettings:  ApaStatisticsTracker -> Creating new MPS analytics UUID")
                    preferencesHelper.mpsAnalyticsUuid = AppUtils.randomUuid()
                }
            } else {
                preferencesHelper.clearMpsAnalyticsUuid()
            }
        }


        // An empty ClientUpdateInfo is stored when the server sent none, so an update-info row is
        // written on every sync.
        if (applicationSettings.updateInfo == null) {
            applicationSettings.updateInfo = ClientUpdateInfo(0, "", "", "")
        } else {
            applicationSettings.updateInfo?.updateInfoId = 0
        }

        applicationSettings.updateInfo?.let { databaseHelper.insertOrUpdateClientUpdateInfo(it) }
        applicationSettings.features?.let { databaseHelper.insertOrUpdateApplicationFeatures(it) }
        databaseHelper.insertOrUpdateApplicationSettings(applicationSettings)

        // Workers are started after the settings are saved, so they run with the values just
        // stored.
        statsManager.initWorkers()

        val crashlogUsername = applicationSettings.deviceLogUsername
        val crashlogPassword = applicationSettings.deviceLogPassword
        val crashlogUrl = applicationSettings.deviceLogUrl

        // Remote logging turns on only when username, password and URL are all non-empty. The
        // activation event is logged only on the off-to-on change, not on every start.
        if (!crashlogUsername.isNullOrEmpty() && !crashlogPassword.isNullOrEmpty() && !crashlogUrl.isNullOrEmpty()) {
            if (!preferencesHelper.remoteLoggingActive) {
                preferencesHelper.remoteLoggingActive = true
                statsManager.logEvent(AnalyticsEvent(StatsEvent2.ActivateRemoteLogging))
            }
        } else {
            if (preferencesHelper.remoteLoggingActive) {
                preferencesHelper.remoteLoggingActive = false
            }
        }
    }

    /**
     * An empty list keeps the stored widget config unchanged.
     */
    private suspend fun updateDashboardWidgetConfig(dashboardWidgetConfigs: List<DashboardWidgetConfig>) {
        Timber.d("updateDashboardWidgetConfig: $dashboardWidgetConfigs")
        if (dashboardWidgetConfigs.isNotEmpty()) {
            dataManager.databaseHelper.insertOrUpdateDashboardWidgetConfigList(dashboardWidgetConfigs)
        }
    }

    private suspend fun updateDevice(device: Device) {
        Timber.d("updateDevice")
        Timber.d("updateDevice -> device: ${device}")

        dataManager.databaseHelper.saveDevice(device)
        // A missing admin flag counts as false.
        preferencesHelper.setAdminDevice(device.isAdminDevice ?: false)

        // Only an explicit false from the server forces a local logout; null leaves the local
        // login untouched.
        val serverLoginStatus = device.aboLoggedIn
        if (serverLoginStatus == false && loginHelper.isLoggedIn()) {
            Timber.d("Device logged in locally and logged out on the server side -> Logging out locally")
            loginHelper.logout(forceLogout = true, showError = false)
        }
        statsManager.setUserProperty("freedaysActive", dateUtil.formatDate(device.freedaysExpiredTime).toString())
    }

    /**
     * An empty list returns early and leaves both the stored rows and multishelfCategoryId as they
     * were.
     */
    private suspend fun updateMultiShelfRowConfig(multishelfRowConfigs: List<MultishelfRowConfig>) {
        Timber.d("updateMultiShelfRowConfig: %s", multishelfRowConfigs)
        if (multishelfRowConfigs.isEmpty()) return

        dataManager.databaseHelper.insertOrUpdateMultishelfRowConfigList(multishelfRowConfigs)

        // With exactly one row its category id is stored, or -1 when that id is null. With two or
        // more rows it is -1.
        if (multishelfRowConfigs.size == 1) {
            preferencesHelper.multishelfCategoryId = multishelfRowConfigs.get(0).categoryId ?: -1
        } else {
            preferencesHelper.multishelfCategoryId = -1
        }
    }

    /**
     * Replaces all stored regions and groups with the server list. The previously selected region
     * keeps its selection when the server still sends its shortcut, and the region screen is then
     * not shown again. Example: stored selection "W", server sends N and W, so W is marked
     * selected and showRegionsScreen becomes false.
     */
    private suspend fun updateRegions(serverRegions: List<Region>) {
        val regionGroups = ArrayList<RegionGroup>()

        // Stays true unless some server region matches the stored selection.
        var reshowRegionScreen = true
        val databaseHelper = dataManager.databaseHelper
        val selectedRegion = databaseHelper.getSelectedRegion()
        var selectedRegionShortcut = ""

        if (selectedRegion != null) {
            statsManager.setUserProperty("region", selectedRegion.shortCut)
            selectedRegionShortcut = selectedRegion.shortCut ?: ""
        }
        Timber.d("updateRegions -> selectedRegionShortcut=$selectedRegionShortcut")

        for (serverRegion in serverRegions) {
            if (serverRegion.shortCut == selectedRegionShortcut) {
                reshowRegionScreen = false
                serverRegion.isSelected = true
                Timber.d("updateRegions -> selected region already set, no need to reshow regionScreen ($serverRegion)")
            }

            // Only the first group of each region is used. A region without a group is put into
            // one shared default group named from a string resource, and the contains checks add
            // each group to the list once.
            val regionGroup = serverRegion.regionGroups?.firstOrNull()
            if (regionGroup == null) {
                Timber.d("updateRegions -> server sent no regionGroups for ${serverRegion.shortCut}, use default one.")
                val regionGroupName = view?.context?.getString(R.string.region_mpsdefault)
                val defaultRegionGroup = RegionGroup("default_rg", regionGroupName)
                serverRegion.regionGroupShortcut = defaultRegionGroup.shortcut
                if (!regionGroups.contains(defaultRegionGroup)) {
                    regionGroups.add(defaultRegionGroup)
                }
            } else {
                Timber.d("updateRegions -> server sent regionGroup for ${serverRegion.shortCut}: $regionGroup")
                serverRegion.regionGroupShortcut = regionGroup.shortcut
                if (!regionGroups.contains(regionGroup)) {
                    regionGroups.add(regionGroup)
                }
            }
        }
        preferencesHelper.showRegionsScreen = reshowRegionScreen

        Timber.d("updateRegions -> reshow regions screen=$reshowRegionScreen, serverRegions=$serverRegions, regionGroups=$regionGroups")

        // Old data is removed first and groups are saved before the regions that refer to them by
        // shortcut.
        databaseHelper.removeAllRegionsAndGroups()
        databaseHelper.saveRegionGroups(regionGroups)
        databaseHelper.saveRegions(serverRegions)
    }

    /**
     * A maintenance failure is an UNEXPECTED error whose message contains the fixed marker text;
     * callers treat it as a reason to go on rather than to stop.
     */
    private fun isMaintenanceException(error: RetrofitException): Boolean {
        val errorMessage = error.message
        return error.kind == RetrofitException.Kind.UNEXPECTED
                && !errorMessage.isNullOrEmpty()
                && errorMessage.contains("MaintenanceException - skip all following calls to backend.")
    }

    /**
     * Starts all fetches through runAll and then applies the results. Only RetrofitException
     * failures reach handleInitError; any other error is just logged. The view must be attached,
     * since checkViewAttached is called first.
     */
    suspend fun doAllNecessaryInitCalls() {
        Timber.d("SplashPresenter: doAllNecessaryInitCalls")
        checkViewAttached()

        val callDevice = suspend { dataManager.getDevice() }
        val callSettings = suspend { dataManager.getApplicationSettings(assetsHelper.authMode) }
        val callMultiShelf = suspend { dataManager.getMultishelfRowConfigs() }
        val callDashboardWidgets = suspend { dataManager.getDashboardWidgetConfigs() }
        // With regions disabled the fifth call is null, so serverRegions arrives as null and
        // updateRegions is skipped.
        val callRegions = if (assetsHelper.isRegionsAvailable) {
            suspend { dataManager.getRegions() }
        } else {
            null
        }

        runAll(callDevice, callSettings, callMultiShelf, callDashboardWidgets, callRegions, {
            throwable ->
            Timber.e(throwable, "SplashPresenter: There was an error: doAllNecessaryInitCalls")
            withContext(Dispatchers.Main, block = {
                if (throwable is RetrofitException) {
                    handleInitError(throwable)
                }
            })
        }, {

            // Results are applied one after another: device, then settings, shelf rows, archive
            // URL, widgets and regions. Only after all have been stored is initCallsDone set and
            // the view told on the main thread.
            result, dbResult, multishelfResult, dashboardResult, serverRegions ->
            updateDevice(result)
            updateApplicationSettings(dbResult)
            updateMultiShelfRowConfig(multishelfResult)
            preferencesHelper.archiveUrl = assetsHelper.secondaryMenuGridshelfArchive
            updateDashboardWidgetConfig(dashboardResult)
            serverRegions?.let { updateRegions(it) }

            withContext(Dispatchers.Main, block = {
                Timber.d("SplashPresenter: onComplete doAllNecessaryInitCalls")
                preferencesHelper.initCallsDone = true
                view?.onInitManagerComplete()
            })
        })
    }

    /**
     * Classifies the change between the stored and current user agent and then stores the current
     * one. Because of that, a second call in the same install always reports no update.
     */
    fun getUpdateVersion(): UpdateVersion {
        val updateVersion = UpdateVersion()
        val lastVersion = preferencesHelper.getLastVersion()
        val currentVersion = assetsHelper.userAgent

        // An empty stored version means first installation.
        if ("" == lastVersion) {
            updateVersion.setFirstInstallation()
        } else if (lastVersion == assetsHelper.userAgent) {
            updateVersion.setNoUpdate()
        } else {
            // Both strings must contain a "/" and have at least two characters after it; otherwise
            // split or substring throws.
            val oldVersionNumber = lastVersion.split("/")[1]
            val currentVersionNumber = currentVersion.split("/")[1]

            updateVersion.setOldVersion(oldVersionNumber)

            // Major compares the first character after the "/", and minor compares the second
            // character. If neither differs, the change counts as a bugfix.
            val oldVersionNumberMajor = oldVersionNumber.substring(0, 1)
            val currentVersionNumberMajor = currentVersionNumber.substring(0, 1)

            if (oldVersionNumberMajor != currentVersionNumberMajor) {
                updateVersion.setMajor()
            } else {
                val oldVersionNumberMinor = oldVersionNumber.substring(1, 2)
                val currentVersionNumberMinor = currentVersionNumber.substring(1, 2)

                if (oldVersionNumberMinor != currentVersionNumberMinor) {
                    updateVersion.setMinor()
                } else {
                    updateVersion.setBugfix()
                }
            }
        }

        if (updateVersion.isFirstInstallation) {
            Timber.d("getUpdateVersion() firstInstallation (current version: %s)", currentVersion)
        } else if (updateVersion.isNoUpdate) {
            Timber.d("getUpdateVersion() isNoUpdate (current version: %s)", currentVersion)
        } else if (updateVersion.isBugfix) {
            Timber.d("getUpdateVersion() isBugfix (old version: %s, current version: %s)", updateVersion.oldVersion, currentVersion)
        } else if (updateVersion.isMajor) {
            Timber.d("getUpdateVersion() isMajor (old version: %s, current version: %s)", updateVersion.oldVersion, currentVersion)
        } else if (updateVersion.isMinor) {
            Timber.d("getUpdateVersion() isMinor (old version: %s, current version: %s)", updateVersion.oldVersion, currentVersion)
        }

        preferencesHelper.setLastVersion(currentVersion)
        return updateVersion
    }

    /**
     * Each tracker's switch is set to its configured default only while it has never been set, and
     * only when that tracker's logging is active; Crashlytics is handled whenever its switch is
     * unset.
     */
    fun initDefaultTrackerValues() {
        Timber.d("SplashActivity: initDefaultValuesForTrackersBeforeOnboarding")
        var showDsgvoOnboarding = false

        // Each block that runs overwrites showDsgvoOnboarding, so the last block that runs decides
        // its final value.
        if (assetsHelper.isLoggingFirebaseAnalyticsActive && !preferencesHelper.isFirebaseSwitchSet) {
            preferencesHelper.firebaseSwitchState = assetsHelper.isDsgvoDefaultSwitchstateFirebaseAnalytics
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowFirebaseAnalytics
        }

        if (assetsHelper.isLoggingMappActive && !preferencesHelper.isMappSwitchSet) {
            preferencesHelper.mappSwitchState = assetsHelper.isDsgvoDefaultSwitchstateMapp
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowMapp
        }

        if (assetsHelper.isLoggingCxenseActive && !preferencesHelper.isCxenseSwitchSet) {
            preferencesHelper.cxenseSwitchState = assetsHelper.isDsgvoDefaultSwitchstateCxense
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowCxense
        }

        if (assetsHelper.isLoggingPianoAnalyticsActive && !preferencesHelper.isPianoSwitchSet) {
            preferencesHelper.pianoSwitchState = assetsHelper.isDsgvoDefaultSwitchstatePianoAnalytics
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowPianoAnalytics
        }

        if (assetsHelper.isLoggingOewaActive && !preferencesHelper.isOewaSwitchSet) {
            preferencesHelper.oewaSwitchState = assetsHelper.isDsgvoDefaultSwitchstateOewa
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowOewa
        }

        if (assetsHelper.isLoggingMpsAnalyticsActive && !preferencesHelper.isMpsSwitchSet) {
            preferencesHelper.mpsSwitchState = assetsHelper.isDsgvoDefaultSwitchstateMpsAnalytics
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowMpsAnalytics
        }

        if (!preferencesHelper.isCrashlyticsSwitchSet) {
            preferencesHelper.crashlyticsSwitchState = assetsHelper.isDsgvoDefaultSwitchstateCrashlytics
            showDsgvoOnboarding = assetsHelper.isDsgvoOnboardingShowCrashlytics
        }

        // When that final value is true, both the DSGVO and the general onboarding flags are set
        // to false.
        if (showDsgvoOnboarding) {
            preferencesHelper.setShowDsgvoOnboarding(false)
            preferencesHelper.setShowOnboarding(false)
        }
    }

    /**
     * Sends the current client version, locale, OS, model and, if present, push token to the
     * server. Success calls onPatchDeviceSuccessful. An invalid device id calls onInvalidDevice,
     * and other server errors are handled on the main thread. Non-Retrofit errors are only logged.
     */
    suspend fun patchDevice() {
        Timber.d("SplashPresenter: patchDeviceCall")
        checkViewAttached()
        val device = Device("")
        device.clientVersion = assetsHelper.userAgent
        device.locale = deviceHelper.getLocale()
        device.osVersion = deviceHelper.osVersion
        device.deviceModel = deviceHelper.deviceName

        // Device types other than these two, compared ignoring case, leave deviceType unset.
        if (deviceHelper.deviceType.equals("AndroidNormal", ignoreCase = true)) {
            device.deviceType = "AndroidNormal"
        } else if (deviceHelper.deviceType.equals("AndroidLarge", ignoreCase = true)) {
            device.deviceType = "AndroidLarge"
        }

        val pushToken = preferencesHelper.pushToken
        if (pushToken.isNotEmpty()) {
            device.pushToken = pushToken
        }

        // The device's calls carry the backend's auth token: one is fetched when none is stored.
        if (preferencesHelper.getAuthToken().isEmpty()) dataManager.loadAuthToken(loginHelper)
        // remoteResult wraps the call so failures come back as RemoteResult.Error instead of being
        // thrown.
        val result = remoteResult { dataManager.patchDevice(device) }
        if (result is RemoteResult.Success) {
            result.value
            Timber.d("SplashPresenter: patchDeviceCall: onComplete")
            view?.onPatchDeviceSuccessful()
        }
        if (result is RemoteResult.Error) {
            val throwable = result.exception
            Timber.e(throwable, "SplashPresenter: There was an error: patchDevice")
            if (throwable is RetrofitException) {
                var invalidCredentials = false
                val errorResponse = apaExceptionHandler.getErrorMessage(throwable)

                // A 400 mentioning an invalid device id hands off to the view without the
                // main-thread block below.
                if (throwable.response?.code() == 400 && errorResponse.contains("invalid_grant_deviceid")) {
                    view?.onInvalidDevice()
                } else {
                    // Bad credentials clear the stored token, so the next patch loads a new one.
                    // The flag also blocks the first-start path below, so the error is shown
                    // instead.
                    if (throwable.response?.code() == 401 && errorResponse.contains("Bad credentials")) {
                        preferencesHelper.setAuthToken("")
                        invalidCredentials = true
                    }

                    withContext(Dispatchers.Main, block = {
                        if (isMaintenanceException(throwable)) {
                            view?.onInitManagerComplete()
                        } else if (preferencesHelper.isFirstStart && !invalidCredentials) {
                            Timber.w(throwable, "Patch device call failed. Still go to shelf because it is not first start")
                            view?.onInitManagerComplete()
                        } else {
                            view?.let {
                                it.showMessageSnack(it.context.getString(R.string.error_device_patch))
                                it.clearKeepOnScreen()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Registers the device with its type, id and user agent. On success the returned device id is
     * stored, and Retrofit errors show a snack with the server's message. Other errors are only
     * logged.
     */
    suspend fun registerDevice2() {
        Timber.d("SplashPresenter: doDeviceRegisterCall")
        StatsTracker.track(tracker)

        checkViewAttached()
        val request = RegisterDeviceRequest(deviceHelper.deviceType, deviceHelper.deviceId, assetsHelper.userAgent)

        val result = remoteResult { dataManager.registerDevice(request) }
        if (result is RemoteResult.Success) {
            val body = result.value

            Timber.d("SplashPresenter: registerDevice onComplete -> device-id " + body)
            // A missing or empty device id keeps the stored one and shows an error, but
            // onRegistrationSuccessful is still called below.
            if (body.deviceId != null && !body.deviceId!!.isEmpty()) {
                preferencesHelper.setDeviceId(body.deviceId)
            } else {
                Timber.w("SplashPresenter: registerDevice().getDeviceId() returned null")
                view?.let {
                    it.showMessageSnack(it.context.getString(R.string.error_device_registration))
                    it.clearKeepOnScreen()
                }
            }
            view?.onRegistrationSuccessful()
        }
        if (result is RemoteResult.Error) {
            val throwable = result.exception
            Timber.e(throwable, "SplashPresenter: There was an error: registerDevice")
            if (throwable is RetrofitException) {
                val errorResponse = apaExceptionHandler.getErrorMessage(throwable)
                view?.let {
                    it.showMessageSnack(it.context.getString(R.string.error_device_registration) + ": " + errorResponse)
                    it.clearKeepOnScreen()
                }
            }
        }
    }

    /**
     * A stored, non-empty device id counts as registered; no server call is made.
     */
    fun checkDeviceRegistered() {
        Timber.d("SplashPresenter: check if device is registered")
        val deviceId = preferencesHelper.deviceId
        if (!deviceId.isNullOrEmpty()) {
            Timber.d("SplashPresenter: device already registered")
            view?.onDeviceAlreadyRegistered()
        } else {
            Timber.d("SplashPresenter: device not registered")
            view?.onDeviceNotRegistered()
        }
    }

    /**
     * Does nothing while no view or context is attached.
     */
    suspend fun runLegacyCleanup() {
        view?.context?.let {
            feedbackHelper.sendFeedback(it)
        }
    }

    /**
     * All issues marked for deletion go into one worker request, and nothing is enqueued when
     * there are none. The automatic deletion worker is enqueued on every call while that setting
     * is on.
     */
    suspend fun deleteIssuesMarkedForDeletion() {
        val forDeletionIssueIds = dataManager.databaseHelper.getIssueIdsMarkedForDeletion()
        if (forDeletionIssueIds.isNotEmpty()) {
            Timber.d("Found ${forDeletionIssueIds.size} marked for deletion issues: $forDeletionIssueIds")
            val deleteIssuesWorkRequest = DeleteIssuesWorker.createRequest(forDeletionIssueIds)
            workManager.enqueue(deleteIssuesWorkRequest)
        }
        if (preferencesHelper.isAutomaticDeletionEnabled()) workManager.enqueue(StartAutomaticDeletionWorker.createRequest())
    }

    /**
     * Deletes the directory path configured in AppConfig through FileUtil.
     */
    private fun clearLegacyDirectories(showSplashPresenter: SplashPresenter) {
        val pathToDelete = showSplashPresenter.assetsHelper.deleteOldDirsPath
        showSplashPresenter.fileUtil.deleteDirectory(pathToDelete)
    }

    /**
     * Runs only when isFirstStart is false. The deletion runs on the io scheduler and its
     * completion or error is not passed back to the caller.
     */
    fun deleteLegacyDirectories() {
        if (!preferencesHelper.isFirstStart) {
            Timber.d("deleteLegacyDirectories()")

            Completable.fromAction { clearLegacyDirectories(this) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe()
        }
    }

}
