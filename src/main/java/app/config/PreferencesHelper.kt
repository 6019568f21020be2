/*
 * Keeps the app's persistent settings and state as typed members over two private
 * SharedPreferences files. Every member reads or writes one or two keys of the main file, except
 * the developer-mode flag, which alone is read from a second file named after the package. Reads
 * never fail on a missing key: they fall back to a default fixed in the code or passed by the
 * caller, so only the getters declared nullable can return null. Every write goes through apply(),
 * which updates the in-memory copy at once and saves to disk in the background, so a read right
 * after a write already sees the new value. Many members are only aliases that read the same key,
 * so a value stored through one name is visible through all of them.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own state in shared preferences: device id and tokens, login data, startup and
 * onboarding flags, the per-tracker consent switches, statistics settings, location, reader and
 * dashboard state. Members are named as their callers read them (property or getter style).
 */
class PreferencesHelper(context: Context) {

    /**
     * Main store for every KEY_ constant except KEY_DEVELOPER_MODE; MODE_PRIVATE limits the file
     * to this app's own user id.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    // the developer switch, where APAWlApp reads it
    private val developerPrefs: SharedPreferences =
        context.getSharedPreferences("${context.packageName}.shared_prefs", Context.MODE_PRIVATE)

    /**
     * A key never written, or removed, reads as the empty string, and the elvis guards against the
     * platform type, so every String getter built on this treats "" as unset and never sees null.
     */
    private fun string(key: String): String = prefs.getString(key, "") ?: ""
    /**
     * Writing null removes the key instead of storing null, so afterwards string() reads "" and
     * the nullable getters read null.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    /**
     * Each helper opens its own editor and applies one key, so two calls in a row are two separate
     * batches rather than one atomic change.
     */
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    private fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    // region device, tokens and login data

    @get:JvmName("deviceIdValue")
    val deviceId: String get() = string(KEY_DEVICE_ID)
    /**
     * The property's JVM getter is renamed to deviceIdValue so it does not clash with this
     * function's signature; both read the same key.
     */
    fun getDeviceId(): String = deviceId
    fun setDeviceId(deviceId: String?) = putString(KEY_DEVICE_ID, deviceId)

    fun getAuthToken(): String = string(KEY_AUTH_TOKEN)
    fun setAuthToken(token: String?) = putString(KEY_AUTH_TOKEN, token)

    var accessToken: String
        get() = string(KEY_ACCESS_TOKEN)
        set(value) = putString(KEY_ACCESS_TOKEN, value)

    var pushToken: String
        get() = string(KEY_PUSH_TOKEN)
        set(value) = putString(KEY_PUSH_TOKEN, value)

    var userName: String
        get() = string(KEY_USER_NAME)
        set(value) = putString(KEY_USER_NAME, value)
    /**
     * Same value as userName; the different case in Username keeps its JVM name apart from the
     * property getter getUserName.
     */
    fun getUsername(): String = userName

    var userToken: String
        get() = string(KEY_USER_TOKEN)
        set(value) = putString(KEY_USER_TOKEN, value)

    var syncKey: String
        get() = string(KEY_SYNC_KEY)
        set(value) = putString(KEY_SYNC_KEY, value)

    /** The backend's change time of the bookmark list at this device's last sync. */
    var bookmarkChangeTime: Long
        get() = prefs.getLong(KEY_BOOKMARK_CHANGE_TIME, 0L)
        set(value) = putLong(KEY_BOOKMARK_CHANGE_TIME, value)

    /**
     * Unlike most strings here, this reads null, not "", when the key is absent.
     */
    var displayName: String?
        get() = prefs.getString(KEY_DISPLAY_NAME, null)
        set(value) = putString(KEY_DISPLAY_NAME, value)
    fun displayName(): String? = displayName

    var aboNo: String
        get() = string(KEY_ABO_NO)
        set(value) = putString(KEY_ABO_NO, value)
    /**
     * getAboNumber and aboNumber are further names for aboNo, reading the same key with the same
     * "" default.
     */
    fun getAboNumber(): String = aboNo
    fun aboNumber(): String = aboNo

    var aboPassword: String
        get() = string(KEY_ABO_PASSWORD)
        set(value) = putString(KEY_ABO_PASSWORD, value)

    var aboName: String
        get() = string(KEY_ABO_NAME)
        set(value) = putString(KEY_ABO_NAME, value)
    fun aboName(): String = aboName

    var tokenSso: String
        get() = string(KEY_TOKEN_SSO)
        set(value) = putString(KEY_TOKEN_SSO, value)

    /**
     * Nullable like displayName: an absent key reads null, and assigning null removes the key.
     */
    var userId: String?
        get() = prefs.getString(KEY_USER_ID, null)
        set(value) = putString(KEY_USER_ID, value)
    fun userId(): String? = userId

    /** The abo number of a login; the device limit is checked only when there is one. */
    fun getStringValue(): String = aboNo

    /**
     * True as soon as either the user token or the abo number is non-empty, e.g. userToken "" with
     * aboNo "123" gives true; the user counts as logged out only when both read "" (unset or
     * removed).
     */
    fun isLoggedIn(): Boolean = userToken.isNotEmpty() || aboNo.isNotEmpty()

    fun setAdminDevice(admin: Boolean) = putBoolean(KEY_ADMIN_DEVICE, admin)
    /**
     * Reads the flag written by setAdminDevice; an unset key reads false.
     */
    fun isTestDevice(): Boolean = prefs.getBoolean(KEY_ADMIN_DEVICE, false)

    // endregion

    // region startup, versions, onboarding

    val isFirstStart: Boolean get() = prefs.getBoolean(KEY_FIRST_LAUNCH, true)
    /**
     * isFirstStart reads true until false is stored through here, so a fresh install or cleared
     * app data counts as a first start.
     */
    fun setFirstLaunch(firstLaunch: Boolean) = putBoolean(KEY_FIRST_LAUNCH, firstLaunch)

    /**
     * getLastVersion reads only KEY_LAST_VERSION; setLastKnownVersion writes a separate key, so
     * the two values are independent.
     */
    fun getLastVersion(): String = string(KEY_LAST_VERSION)
    fun setLastVersion(version: String) = putString(KEY_LAST_VERSION, version)
    fun setLastKnownVersion(version: String) = putString(KEY_LAST_KNOWN_VERSION, version)
    fun setStartupState(state: String) = putString(KEY_STARTUP_STATE, state)
    fun setStartupTimestamp(timestamp: Long) = putLong(KEY_STARTUP_TIMESTAMP, timestamp)
    fun setLastPause(time: Long) = putLong(KEY_LAST_PAUSE, time)
    /**
     * Defaults to true, so the cleanup counts as pending until setLegacyCleanupNeeded(false) has
     * been stored.
     */
    fun isLegacyCleanupNeeded(): Boolean = prefs.getBoolean(KEY_LEGACY_CLEANUP, true)
    fun setLegacyCleanupNeeded(needed: Boolean) = putBoolean(KEY_LEGACY_CLEANUP, needed)

    // Both flags tell whether the onboarding (and its privacy page) has been shown and done: the
    // splash sets them to false when a tracker's consent must be asked again, the onboarding to true.
    fun setShowOnboarding(shown: Boolean) = putBoolean(KEY_SHOW_ONBOARDING, shown)
    /**
     * Reads the key that setShowOnboarding writes; with nothing stored it reads false, so
     * onboarding counts as not completed.
     */
    fun isOnboardingCompleted(): Boolean = prefs.getBoolean(KEY_SHOW_ONBOARDING, false)
    fun setShowDsgvoOnboarding(shown: Boolean) = putBoolean(KEY_SHOW_DSGVO_ONBOARDING, shown)
    /**
     * Reads the key that setShowDsgvoOnboarding writes, false when unset; isStatsEnabled and
     * isTrackingAllowed both return this value.
     */
    val hasAcceptedDsgvo: Boolean get() = prefs.getBoolean(KEY_SHOW_DSGVO_ONBOARDING, false)

    var initCallsDone: Boolean
        get() = prefs.getBoolean(KEY_INIT_CALLS_DONE, false)
        set(value) = putBoolean(KEY_INIT_CALLS_DONE, value)

    var showRegionsScreen: Boolean
        get() = prefs.getBoolean(KEY_SHOW_REGIONS_SCREEN, false)
        set(value) = putBoolean(KEY_SHOW_REGIONS_SCREEN, value)

    /**
     * Reads -1 until a category id has been stored.
     */
    var multishelfCategoryId: Int
        get() = prefs.getInt(KEY_MULTISHELF_CATEGORY_ID, -1)
        set(value) = putInt(KEY_MULTISHELF_CATEGORY_ID, value)

    /**
     * Stores the given flag; despite the is-prefix it returns Unit, not the stored state.
     */
    fun isAppActive(active: Boolean) = putBoolean(KEY_APP_ACTIVE, active)
    /**
     * Follows initCallsDone exactly, so offline use counts as allowed only after that flag has
     * been stored as true.
     */
    fun isOfflineAllowed(): Boolean = initCallsDone

    /**
     * "" stands for no message; setMaintenanceMessage(null) removes the key, which also reads back
     * as "".
     */
    fun maintenanceMessage(): String = string(KEY_MAINTENANCE_MESSAGE)
    fun setMaintenanceMessage(message: String?) = putString(KEY_MAINTENANCE_MESSAGE, message)

    // endregion

    // region tracking switches and statistics

    var firebaseSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_FIREBASE, false)
        set(value) = putBoolean(KEY_SWITCH_FIREBASE, value)
    /**
     * Each *SwitchSet property uses contains() to tell a switch that was never answered from one
     * stored as false; the matching state getter cannot, since both cases read false.
     */
    val isFirebaseSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_FIREBASE)

    var mappSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_MAPP, false)
        set(value) = putBoolean(KEY_SWITCH_MAPP, value)
    val isMappSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_MAPP)

    var cxenseSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_CXENSE, false)
        set(value) = putBoolean(KEY_SWITCH_CXENSE, value)
    val isCxenseSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_CXENSE)
    /**
     * Another name for cxenseSwitchState, with the same key and false default.
     */
    fun isCxenseEnabled(): Boolean = cxenseSwitchState

    var pianoSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_PIANO, false)
        set(value) = putBoolean(KEY_SWITCH_PIANO, value)
    val isPianoSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_PIANO)

    var oewaSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_OEWA, false)
        set(value) = putBoolean(KEY_SWITCH_OEWA, value)
    val isOewaSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_OEWA)

    var mpsSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_MPS, false)
        set(value) = putBoolean(KEY_SWITCH_MPS, value)
    val isMpsSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_MPS)
    /**
     * isStatsTrackerEnabled and isTrackingEnabled both follow mpsSwitchState alone, not the
     * consent flag read by isTrackingAllowed.
     */
    val isStatsTrackerEnabled: Boolean get() = mpsSwitchState
    val isTrackingEnabled: Boolean get() = mpsSwitchState

    var crashlyticsSwitchState: Boolean
        get() = prefs.getBoolean(KEY_SWITCH_CRASHLYTICS, false)
        set(value) = putBoolean(KEY_SWITCH_CRASHLYTICS, value)
    val isCrashlyticsSwitchSet: Boolean get() = prefs.contains(KEY_SWITCH_CRASHLYTICS)

    /** Whether any statistics may be sent: the user has answered the consent screen. */
    fun isStatsEnabled(): Boolean = hasAcceptedDsgvo
    fun isTrackingAllowed(): Boolean = hasAcceptedDsgvo
    /**
     * Follows only firebaseSwitchState, independent of hasAcceptedDsgvo, so it can be true while
     * isTrackingAllowed is false.
     */
    fun isAnalyticsAllowed(): Boolean = firebaseSwitchState

    fun setStatsBaseUrl(url: String) = putString(KEY_STATS_BASE_URL, url)
    fun setStatsApiKey(key: String) = putString(KEY_STATS_API_KEY, key)
    /**
     * The statistics credentials pair the device id as user name with the value from
     * setStatsApiKey as password; each reads "" while unset.
     */
    fun getStatisticsUserName(): String = deviceId
    fun getStatisticsPassword(): String = string(KEY_STATS_API_KEY)

    var mpsAnalyticsUuid: String?
        get() = prefs.getString(KEY_MPS_ANALYTICS_UUID, null)
        set(value) = putString(KEY_MPS_ANALYTICS_UUID, value)
    /**
     * Removing the key makes mpsAnalyticsUuid, getMpsAnalyticsId and mpsaId all read null.
     */
    fun clearMpsAnalyticsUuid() = prefs.edit().remove(KEY_MPS_ANALYTICS_UUID).apply()
    fun getMpsAnalyticsId(): String? = mpsAnalyticsUuid
    fun mpsaId(): String? = mpsAnalyticsUuid

    var remoteLoggingActive: Boolean
        get() = prefs.getBoolean(KEY_REMOTE_LOGGING, false)
        set(value) = putBoolean(KEY_REMOTE_LOGGING, value)

    // endregion

    // region developer switches (set from the debug settings)

    @get:JvmName("isPreferenceEnabledValue")
    val isPreferenceEnabled: Boolean get() = developerPrefs.getBoolean(KEY_DEVELOPER_MODE, false)
    /**
     * The property's JVM getter is renamed to isPreferenceEnabledValue, since its default name
     * would be the same isPreferenceEnabled() as this function; both read developerPrefs, default
     * false.
     */
    fun isPreferenceEnabled(): Boolean = isPreferenceEnabled
    fun isDebugModeEnabled(): Boolean = isPreferenceEnabled
    /**
     * The overlay and measurement flags are read from the main file, not developerPrefs, so they
     * are separate from the developer switch.
     */
    val isDebugOverlayEnabled: Boolean get() = prefs.getBoolean(KEY_DEBUG_OVERLAY, false)
    val isMeasure: Boolean get() = prefs.getBoolean(KEY_MEASUREMENT, false)
    fun isMeasurementEnabled(): Boolean = isMeasure
    fun isDashboardMeasurementEnabled(): Boolean = isMeasure

    // endregion

    // region location

    fun saveLocation(latitude: Double, longitude: Double) = prefs.edit()
        .putString(KEY_LATITUDE, latitude.toString()).putString(KEY_LONGITUDE, longitude.toString()).apply()

    /** The last saved location as (latitude, longitude), or null when none was saved. */
    fun getLocation(): Pair<String, String>? {
        // Both coordinates are written as Double.toString text in one batch, and a missing
        // latitude or longitude yields null rather than half a pair. E.g. saveLocation(48.2,
        // 16.37) reads back as ("48.2", "16.37"), as strings the caller must parse.
        val latitude = prefs.getString(KEY_LATITUDE, null) ?: return null
        val longitude = prefs.getString(KEY_LONGITUDE, null) ?: return null
        return latitude to longitude
    }

    fun isLocationPermissionDenied(): Boolean = prefs.getBoolean(KEY_LOCATION_DENIED, false)
    fun saveLocationPermissionDenied(denied: Boolean) = putBoolean(KEY_LOCATION_DENIED, denied)
    /**
     * Reads 0 until a time has been saved.
     */
    fun loadLocationSettingsDialogTime(): Long = prefs.getLong(KEY_LOCATION_DIALOG_TIME, 0L)
    fun saveLocationSettingsDialogTime(time: Long) = putLong(KEY_LOCATION_DIALOG_TIME, time)

    // endregion

    // region settings screen values

    fun isAutomaticDeletionEnabled(): Boolean = prefs.getBoolean(KEY_AUTOMATIC_DELETION, false)
    /**
     * The caller's default is returned only while no gate is stored; a stored value always wins.
     */
    fun getAutomaticDeletionLastGate(default: Long): Long = prefs.getLong(KEY_AUTOMATIC_DELETION_GATE, default)
    fun setAutomaticDeletionLastGate(gate: Long) = putLong(KEY_AUTOMATIC_DELETION_GATE, gate)
    fun isDarkModeEnabled(): Boolean = prefs.getBoolean(KEY_DARK_MODE, false)
    fun isKeepScreenOn(): Boolean = prefs.getBoolean(KEY_KEEP_SCREEN_ON, false)
    /**
     * Defaults to true when unset, as do isSettingsShowPoweredBy, isAutoplayNextItem and
     * shouldShowPdfReaderGestures.
     */
    fun isSyncEnabled(): Boolean = prefs.getBoolean(KEY_SYNC_ENABLED, true)
    fun isEpaperTwoPagesOnPhoneLandscape(): Boolean = prefs.getBoolean(KEY_TWO_PAGES_LANDSCAPE, false)
    fun isWidthOptimizationActive(default: Boolean): Boolean = prefs.getBoolean(KEY_WIDTH_OPTIMIZATION, default)
    /**
     * The elvis covers the platform type of getString; the result is the stored type when present,
     * else the caller's default.
     */
    fun getPreferredViewerType(default: String): String = prefs.getString(KEY_PREFERRED_VIEWER, default) ?: default
    fun isSettingsShowPoweredBy(): Boolean = prefs.getBoolean(KEY_SHOW_POWERED_BY, true)
    fun isSettingsShowLockArticleReader(): Boolean = prefs.getBoolean(KEY_SHOW_LOCK_ARTICLE_READER, false)
    fun isLockHtmlOpening(): Boolean = prefs.getBoolean(KEY_LOCK_HTML_OPENING, false)
    fun getDownloadWarningLimit(default: Long): Long = prefs.getLong(KEY_DOWNLOAD_WARNING_LIMIT, default)
    /**
     * Reads 1.0f until a rate has been stored.
     */
    fun getSpeechRate(): Float = prefs.getFloat(KEY_SPEECH_RATE, 1.0f)
    fun isAutoplayNextItem(): Boolean = prefs.getBoolean(KEY_AUTOPLAY_NEXT, true)
    fun setAutoplayNextItem(autoplay: Boolean) = putBoolean(KEY_AUTOPLAY_NEXT, autoplay)
    var archiveUrl: String
        get() = string(KEY_ARCHIVE_URL)
        set(value) = putString(KEY_ARCHIVE_URL, value)

    // endregion

    // region reader and dashboard state

    var lastIssueId: String
        get() = string(KEY_LAST_ISSUE_ID)
        set(value) = putString(KEY_LAST_ISSUE_ID, value)

    var lastOpenedIssueId: String
        get() = string(KEY_LAST_OPENED_ISSUE_ID)
        set(value) = putString(KEY_LAST_OPENED_ISSUE_ID, value)

    var lastArticleReadTime: String
        get() = string(KEY_LAST_ARTICLE_READ_TIME)
        set(value) = putString(KEY_LAST_ARTICLE_READ_TIME, value)

    /** Remembers the page last shown of an issue per reader type ("PDF"/"HTML"); see getTitle. */
    fun saveLastPageImpression(type: String, issueId: String, pageId: String) {
        // The key joins prefix, reader type and issue id, e.g. "PDF" and issue "42" give
        // last_page_PDF_42, so each issue keeps one page per type and a new call overwrites the
        // last.
        putString("$KEY_LAST_PAGE_PREFIX${type}_$issueId", pageId)
        // counts PDF openings against article reader openings for the article reader tooltip
        val difference = getDifferenceBetweenPdfAndHtmlOpenings() + if (type == "PDF") 1 else -1
        // Every call moves the stored counter by one: type "PDF" adds 1 and any other type
        // subtracts 1. E.g. starting from 0, the calls PDF, PDF, HTML leave 1.
        putInt(KEY_PDF_HTML_DIFFERENCE, difference)
    }

    /** The page last shown of the issue in the given reader type, or null. */
    fun getTitle(type: String, issueId: String): String? =
        prefs.getString("$KEY_LAST_PAGE_PREFIX${type}_$issueId", null)

    fun getDifferenceBetweenPdfAndHtmlOpenings(): Int = prefs.getInt(KEY_PDF_HTML_DIFFERENCE, 0)
    /**
     * True once any non-zero time is stored; storing 0 makes the tooltip read as never shown
     * again.
     */
    fun hasShownArticleReaderTooltip(): Boolean = getLastArticleReaderTooltipTime() != 0L
    fun getLastArticleReaderTooltipTime(): Long = prefs.getLong(KEY_ARTICLE_READER_TOOLTIP_TIME, 0L)
    fun setLastArticleReaderTooltipTime(time: Long) = putLong(KEY_ARTICLE_READER_TOOLTIP_TIME, time)
    /**
     * Defaults to true, so the gestures are shown until false is stored.
     */
    fun shouldShowPdfReaderGestures(): Boolean = prefs.getBoolean(KEY_SHOW_PDF_GESTURES, true)
    fun setShowPdfReaderGestures(show: Boolean) = putBoolean(KEY_SHOW_PDF_GESTURES, show)

    fun getLoadedIssuesCount(): Int = prefs.getInt(KEY_LOADED_ISSUES_COUNT, 0)
    /**
     * Reads the count and writes it back plus one; from unset, one call stores 1.
     */
    fun increaseLoadedIssuesCount() = putInt(KEY_LOADED_ISSUES_COUNT, getLoadedIssuesCount() + 1)
    fun getRatingDialogLastShownTime(): Long = prefs.getLong(KEY_RATING_DIALOG_TIME, 0L)
    fun setRatingDialogLastShownTime(time: Long) = putLong(KEY_RATING_DIALOG_TIME, time)

    fun getLastDashboardReload(): Long = prefs.getLong(KEY_LAST_DASHBOARD_RELOAD, 0L)
    fun setLastDashboardReload(time: Long) = putLong(KEY_LAST_DASHBOARD_RELOAD, time)
    fun setLastNewsTickerUpdate(time: Long) = putLong(KEY_LAST_NEWSTICKER_UPDATE, time)
    /**
     * A null date removes the key.
     */
    fun setLastBookmarkDeletion(date: String?) = putString(KEY_LAST_BOOKMARK_DELETION, date)

    var topArticlesLastUpdate: Long
        get() = prefs.getLong(KEY_TOP_ARTICLES_LAST_UPDATE, 0L)
        set(value) = putLong(KEY_TOP_ARTICLES_LAST_UPDATE, value)

    var liveContentLastUpdate: Long
        get() = prefs.getLong(KEY_LIVE_CONTENT_LAST_UPDATE, 0L)
        set(value) = putLong(KEY_LIVE_CONTENT_LAST_UPDATE, value)

    /**
     * Null when nothing is stored; the set comes straight from SharedPreferences, whose returned
     * sets must not be modified.
     */
    fun getPremiumContentTypes(): Set<String>? = prefs.getStringSet(KEY_PREMIUM_CONTENT_TYPES, null)
    /**
     * Passing null removes the key, so getPremiumContentTypes reads null again.
     */
    fun setPremiumContentTypes(types: Set<String>?) = prefs.edit().putStringSet(KEY_PREMIUM_CONTENT_TYPES, types).apply()

    // endregion

    companion object {
        // Renaming this file or any key below leaves the values already stored on devices behind,
        // and reads then fall back to their defaults.
        private const val PREF_FILE_NAME = "mps_preferences"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_TOKEN = "user_token"
        private const val KEY_SYNC_KEY = "sync_key"
        private const val KEY_BOOKMARK_CHANGE_TIME = "bookmark_change_time"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_ABO_NO = "abo_no"
        private const val KEY_ABO_PASSWORD = "abo_password"
        private const val KEY_ABO_NAME = "abo_name"
        private const val KEY_TOKEN_SSO = "token_sso"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_ADMIN_DEVICE = "admin_device"
        private const val KEY_FIRST_LAUNCH = "first_launch"
        private const val KEY_LAST_VERSION = "last_version"
        private const val KEY_LAST_KNOWN_VERSION = "last_known_version"
        private const val KEY_STARTUP_STATE = "startup_state"
        private const val KEY_STARTUP_TIMESTAMP = "startup_timestamp"
        private const val KEY_LAST_PAUSE = "last_pause"
        private const val KEY_LEGACY_CLEANUP = "legacy_cleanup_needed"
        private const val KEY_SHOW_ONBOARDING = "show_onboarding"
        private const val KEY_SHOW_DSGVO_ONBOARDING = "show_dsgvo_onboarding"
        private const val KEY_INIT_CALLS_DONE = "init_calls_done"
        private const val KEY_SHOW_REGIONS_SCREEN = "show_regions_screen"
        private const val KEY_MULTISHELF_CATEGORY_ID = "multishelf_category_id"
        private const val KEY_APP_ACTIVE = "app_active"
        private const val KEY_MAINTENANCE_MESSAGE = "maintenance_message"
        private const val KEY_SWITCH_FIREBASE = "switch_firebase"
        private const val KEY_SWITCH_MAPP = "switch_mapp"
        private const val KEY_SWITCH_CXENSE = "switch_cxense"
        private const val KEY_SWITCH_PIANO = "switch_piano"
        private const val KEY_SWITCH_OEWA = "switch_oewa"
        private const val KEY_SWITCH_MPS = "switch_mps"
        private const val KEY_SWITCH_CRASHLYTICS = "switch_crashlytics"
        private const val KEY_STATS_BASE_URL = "stats_base_url"
        private const val KEY_STATS_API_KEY = "stats_api_key"
        private const val KEY_MPS_ANALYTICS_UUID = "mps_analytics_uuid"
        private const val KEY_REMOTE_LOGGING = "remote_logging_active"
        // Read only from developerPrefs; the lookup matches this exact text, space and capitals
        // included.
        private const val KEY_DEVELOPER_MODE = "DEVELOPER MODE"
        private const val KEY_DEBUG_OVERLAY = "debug_overlay"
        private const val KEY_MEASUREMENT = "measurement"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_LOCATION_DENIED = "location_permission_denied"
        private const val KEY_LOCATION_DIALOG_TIME = "location_settings_dialog_time"
        private const val KEY_AUTOMATIC_DELETION = "automatic_deletion"
        private const val KEY_AUTOMATIC_DELETION_GATE = "automatic_deletion_last_gate"
        private const val KEY_DARK_MODE = "dark_mode"
        private const val KEY_KEEP_SCREEN_ON = "keep_screen_on"
        private const val KEY_SYNC_ENABLED = "sync_enabled"
        private const val KEY_TWO_PAGES_LANDSCAPE = "epaper_two_pages_phone_landscape"
        private const val KEY_WIDTH_OPTIMIZATION = "width_optimization"
        private const val KEY_PREFERRED_VIEWER = "preferred_viewer_type"
        private const val KEY_SHOW_POWERED_BY = "settings_show_powered_by"
        private const val KEY_SHOW_LOCK_ARTICLE_READER = "settings_show_lock_article_reader"
        private const val KEY_LOCK_HTML_OPENING = "lock_html_opening"
        private const val KEY_DOWNLOAD_WARNING_LIMIT = "download_warning_limit"
        private const val KEY_SPEECH_RATE = "speech_rate"
        private const val KEY_AUTOPLAY_NEXT = "autoplay_next_item"
        private const val KEY_ARCHIVE_URL = "archive_url"
        private const val KEY_LAST_ISSUE_ID = "last_issue_id"
        private const val KEY_LAST_OPENED_ISSUE_ID = "last_opened_issue_id"
        private const val KEY_LAST_ARTICLE_READ_TIME = "last_article_read_time"
        // Prefix only; saveLastPageImpression and getTitle append the reader type and issue id to
        // form the full key.
        private const val KEY_LAST_PAGE_PREFIX = "last_page_"
        private const val KEY_PDF_HTML_DIFFERENCE = "pdf_html_openings_difference"
        private const val KEY_ARTICLE_READER_TOOLTIP_TIME = "article_reader_tooltip_time"
        private const val KEY_SHOW_PDF_GESTURES = "show_pdf_reader_gestures"
        private const val KEY_LOADED_ISSUES_COUNT = "loaded_issues_count"
        private const val KEY_RATING_DIALOG_TIME = "rating_dialog_last_shown"
        private const val KEY_LAST_DASHBOARD_RELOAD = "last_dashboard_reload"
        private const val KEY_LAST_NEWSTICKER_UPDATE = "last_newsticker_update"
        private const val KEY_LAST_BOOKMARK_DELETION = "last_bookmark_deletion"
        private const val KEY_TOP_ARTICLES_LAST_UPDATE = "top_articles_last_update"
        private const val KEY_LIVE_CONTENT_LAST_UPDATE = "live_content_last_update"
        private const val KEY_PREMIUM_CONTENT_TYPES = "premium_content_types"
    }
}
