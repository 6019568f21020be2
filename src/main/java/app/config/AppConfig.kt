/*
 * Serves the build-wide settings from the assets file default.properties as typed read-only
 * getters, plus a few fixed strings and values derived from BuildConfig, the package name and
 * string resources. The file is loaded once when the object is built, and after that the
 * Properties map is only read. Each key-backed getter looks its key up again on every access
 * through one of three private helpers, which trim the raw text and convert it to String, Int or
 * Boolean. A missing key yields that getter's fallback, so if loading fails every key-backed
 * getter returns its fallback.
 */
package app.config

import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import android.content.Context
import java.util.Properties
import logging.Logger

/**
 * Diese Klasse hat alle Properties, die mit dem Binary standardmäßig mitgeliefert werden und Binary-bezogen sind, also nicht auf Editionsebene liegen.
 */
class AppConfig(private val context: Context) {

    /**
     * Filled only by the init block and never written afterwards, so a key's value stays the same
     * for the object's life.
     */
    private val properties = Properties()

    init {
        try {
            // Any exception while opening or parsing the asset, for example a missing file, is
            // logged and not rethrown. The map may then stay empty, and every getter falls back to
            // its default.
            val stream = context.assets.open("default.properties")
            properties.load(stream)
            stream.close()
        } catch (e: Exception) {
            Logger.error(e, "AssetsHelper -> Error loading default.properties: ${e.message}")
        }
    }

    /**
     * Returns the stored value, or defaultValue when the key is absent, with surrounding
     * whitespace removed. A key that is present but blank gives "" rather than the default.
     * Example: "  abc " becomes "abc".
     */
    private fun getTrimmedProperty(property: String, defaultValue: String? = ""): String = properties.getProperty(property, defaultValue).trim()

    /**
     * Parses the trimmed value with toInt, so " 12 " gives 12, and a missing key gives the default
     * parsed the same way. A value that is empty or not a decimal integer throws
     * NumberFormatException to the calling getter.
     */
    private fun getIntProperty(property: String, defaultValue: String = "0"): Int = properties.getProperty(property, defaultValue).trim().toInt()

    /**
     * toBoolean is true only for the text true in any letter case. So "TRUE" gives true, while
     * "1", "yes" or an empty value give false, even when the default passed in is "true". The
     * default is used only when the key is absent.
     */
    private fun getBooleanProperty(property: String, defaultValue: String = "false"): Boolean = properties.getProperty(property, defaultValue).trim().toBoolean()

    /**
     * Defaults to true when absent, as do all the DSGVO_ONBOARDING_SHOW_* getters; the
     * DSGVO_DEFAULT_SWITCHSTATE_* getters further down default to false.
     */
    val isDsgvoOnboardingShowMpsAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_MPS_ANALYTICS", "true")
        }

    val isShowMutationNameInsteadOfIssueDate: Boolean
        get() {
            return getBooleanProperty("SHOW_MUTATION_NAME_INSTEAD_OF_ISSUE_DATE")
        }

    val isDsgvoOnboardingShowOewa: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_OEWA", "true")
        }

    val isShowOnboardingAfterNextMinorUpdate: Boolean
        get() {
            return getBooleanProperty("SHOW_ONBOARDING_AFTER_NEXT_MINOR_UPDATE")
        }

    val isDsgvoOnboardingShowPianoAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_PIANO_ANALYTICS", "true")
        }

    val isDashboardShowsRegionButton: Boolean
        get() {
            // The explicit "false" matches the helper's own default, so it behaves like the
            // getters that pass none.
            return getBooleanProperty("DASHBOARD_SHOWS_REGION_BUTTON", "false")
        }

    val isEpaperHideNavigationArrows: Boolean
        get() {
            return getBooleanProperty("EPAPER_HIDE_NAVIGATION_ARROWS")
        }

    val isMainNavShowShelf: Boolean
        get() {
            return getBooleanProperty("MAIN_NAV_SHOW_SHELF", "true")
        }

    val isEpaperLandscapeScaleToWidth: Boolean
        get() {
            return getBooleanProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH")
        }

    val isMainNavShowLabelOnlySelectedIcon: Boolean
        get() {
            return getBooleanProperty("MAIN_NAV_SHOW_LABEL_ONLY_SELECTED_ICON", "true")
        }

    val isEpaperShowPureepaperButton: Boolean
        get() {
            return getBooleanProperty("EPAPER_SHOW_PUREEPAPER_BUTTON")
        }

    val isShowSubscriptionsInSecondaryMenu: Boolean
        get() {
            return getBooleanProperty("SHOW_SUBSCRIPTIONS_IN_SECONDARY_MENU", "true")
        }

    val isEpaperShowRessortsInNavigation: Boolean
        get() {
            return getBooleanProperty("EPAPER_SHOW_RESSORTS_IN_NAVIGATION", "true")
        }

    val isEpaperTwoPagesOnPhoneLandscape: Boolean
        get() {
            return getBooleanProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE")
        }

    /**
     * Gives "" when the key is absent, as do the other URL and text getters built on
     * getTrimmedProperty.
     */
    val feedbackEmail: String
        get() {
            return getTrimmedProperty("FEEDBACK_EMAIL")
        }

    /**
     * Always returns "" and never reads the properties.
     */
    val emptyString: String
        get() {
            return ""
        }

    val isGridshelfHighlightFirstRow: Boolean
        get() {
            return getBooleanProperty("GRIDSHELF_HIGHLIGHT_FIRST_ROW")
        }

    val termsAndConditionsUrl: String
        get() {
            return getTrimmedProperty("URL_TERMS_AND_CONDITIONS")
        }

    val imprintUrl: String
        get() {
            return getTrimmedProperty("URL_IMPRINT")
        }

    val isThumbnailLoadsEntireIssue: Boolean
        get() {
            return getBooleanProperty("THUMBNAIL_LOADS_ENTIRE_ISSUE")
        }

    val isInAppWebViewShowsOpenExternalButton: Boolean
        get() {
            return getBooleanProperty("INAPPWEBVIEW_SHOWS_OPENEXTERNAL_BUTTON")
        }

    val addonTransformImageToSlideshowThreshold: Int
        get() {
            // A missing key gives 0; a non-numeric value throws from getIntProperty.
            return getIntProperty("ADDON_TRANSFORM_IMAGE_TO_SLIDESHOW_THRESHOLD", "0")
        }

    val ttsReadingLanguage: String
        get() {
            return getTrimmedProperty("TTS_READING_LANGUAGE")
        }

    /**
     * Defaults to true when absent, as does isWebsiteButtonOpenInternal below.
     */
    val isWebsiteAboUserOpenInternal: Boolean
        get() {
            return getBooleanProperty("WEBSITE_ABO_USER_OPEN_INTERNAL", "true")
        }

    /**
     * Splits the trimmed value at every comma and drops trailing empty entries, so "a,b," gives
     * [a, b] and a missing or empty key gives an empty array. Entries are not trimmed one by one,
     * so "a, b" gives "a" and " b", and an empty entry between two commas is kept.
     */
    val liveContentRedirectUrls: Array<String>
        get() = getTrimmedProperty("LIVECONTENT_DASHBOARD_REDIRECT_BY_URL").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    val isWebsiteButtonOpenInternal: Boolean
        get() {
            return getBooleanProperty("WEBSITE_BUTTON_OPEN_INTERNAL", "true")
        }

    val isLiveContentShouldSendAboNoAndAboPwd: Boolean
        get() {
            return getBooleanProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD")
        }

    val websiteUrl: String
        get() {
            return getTrimmedProperty("URL_WEBSITE")
        }

    val mainNavLiveContentUrl: String
        get() {
            return getTrimmedProperty("MAIN_NAV_URL_LIVECONTENT")
        }

    val secondWebsiteUrl: String
        get() {
            return getTrimmedProperty("URL_WEBSITE2")
        }

    val isLiveContentWebviewUseCustomUserAgent: Boolean
        get() {
            return getBooleanProperty("LIVECONTENT_WEBVIEW_USE_CUSTOM_USER_AGENT")
        }

    /**
     * Like every LOGGING_* flag here, this is false unless the file sets it to true.
     */
    val isLoggingCxenseActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_CXENSE_IS_ACTIVE")
        }

    val loginForgotPwdUrl: String
        get() {
            return getTrimmedProperty("URL_LOGIN_FORGOT_PWD")
        }

    val isLoggingFirebaseAnalyticsActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE")
        }

    val loginRegisterUserUrl: String
        get() {
            return getTrimmedProperty("URL_LOGIN_REGISTER_USER")
        }

    val isKombiApp: Boolean
        get() {
            return getBooleanProperty("IS_KOMBI_APP")
        }

    val isMultishelfGridshelfShowIssueName: Boolean
        get() {
            return getBooleanProperty("MULTISHELF_GRIDSHELF_SHOW_ISSUENAME")
        }

    val isLocationPermissionEnabled: Boolean
        get() {
            return getBooleanProperty("LOCATION_PERMISSION_ENABLED")
        }

    val isMultishelfHighlightFirstRow: Boolean
        get() {
            return getBooleanProperty("MULTISHELF_HIGHLIGHT_FIRST_ROW")
        }

    val isLoginAvailable: Boolean
        get() {
            return getBooleanProperty("LOGIN_AVAILABLE")
        }

    val mainNavNewsTickerUrl: String
        get() {
            return getTrimmedProperty("MAIN_NAV_URL_NEWSTICKER")
        }

    val isLoggingMappActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_MAPP_IS_ACTIVE")
        }

    /**
     * Defaults to true when the key is absent.
     */
    val isNoAutologoutForConfirmedAboUser: Boolean
        get() {
            return getBooleanProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "true")
        }

    /** The application id the MPS statistics are sent under. */
    fun getAppId(): String = context.packageName

    val isLoggingMpsAnalyticsActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_MPS_ANALYTICS_IS_ACTIVE")
        }

    val deleteOldDirsPath: String?
        get() {
            // Unlike the getters built on getTrimmedProperty, this returns null when the key is
            // absent, so callers can tell a missing setting from an empty one.
            return properties.getProperty("PATH_DELETE_OLD_DIRS")?.trim()
        }

    val isMultipleAddonsDisplayJustFirst: Boolean
        get() {
            return getBooleanProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST")
        }

    val contactInfo: Array<String>
        get() {
            // Builds a new three-element array with fixed values on each access; the values do not
            // come from the properties. getPdfLicenseKey depends on this order and length.
            return arrayOf<String>("Sample Vendor Ltd", "licensee@vendor.example", "YOUR_LICENSE_KEY")
        }

    /**
     * The PDF library's licence key, the last of contactInfo (licensee, e-mail, key).
     */
    fun getPdfLicenseKey(): String {
        // Index 2 is the third entry, so reordering or shortening contactInfo changes this result
        // or makes it throw.
        return contactInfo[2]
    }

    /** The reader an issue opens in until the user picks one: PREFERRED_VIEWER_TYPE_PDF or _HTML. */
    fun getDefaultViewerType(): String = getTrimmedProperty("DEFAULT_VIEWER_TYPE", "PREFERRED_VIEWER_TYPE_PDF")

    /**
     * Whether the PDF reader scales pages to the width (one page, no spreads) unless the user
     * chose otherwise.
     */
    fun isWidthOptimizationDefault(): Boolean {
        // Reads the same key as isEpaperLandscapeScaleToWidth, so both always agree and default to
        // false.
        return isEpaperLandscapeScaleToWidth
    }

    /**
     * Whether smartphones may leave width optimization (and show two pages in landscape).
     */
    val hasWidthOptimizationSmartphoneNoLandscapeOption: Boolean
        get() {
            // Same value as isEpaperTwoPagesOnPhoneLandscape, which is false when the key is
            // absent.
            return isEpaperTwoPagesOnPhoneLandscape
        }

    /**
     * How the PDF reader marks add-ons on a page: 0 draws nothing, any other value draws the icons.
     */
    val addonOverlayIconOrDot: Int
        get() {
            // The default "1" means the icons are drawn when the key is absent.
            return getIntProperty("ADDON_OVERLAY_ICON_OR_DOT", "1")
        }

    val isLoggingOewaActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_OEWA_IS_ACTIVE")
        }

    val authMode: String?
        get() {
            val devMode = getTrimmedProperty("ABO_DEV_MODE")
            // Only an exact, case-sensitive match with one of the five listed modes is returned.
            // Anything else, including an absent key that trims to "", yields null. Example:
            // "oauth2_code" gives null, while " OAUTH2_CODE " gives "OAUTH2_CODE".
            when (devMode) {
                "OAUTH2_CODE", "OAUTH2_OIDC", "OAUTH2_PASSWORD", "CUSTOM_TOKEN", "CUSTOM_PASSWORD" -> return devMode
                else -> return null
            }
        }

    val isSettingsPreferredViewerEnabled: Boolean
        get() {
            return getBooleanProperty("SETTINGS_PREFERRED_VIEWER_ENABLED")
        }

    val isLoggingPianoAnalyticsActive: Boolean
        get() {
            return getBooleanProperty("LOGGING_PIANO_ANALYTICS_IS_ACTIVE")
        }

    val aboUserWebsiteUrl: String
        get() {
            return getTrimmedProperty("URL_ABOUSER_WEBSITE")
        }

    val publisherManageLoginUrl: String
        get() {
            return getTrimmedProperty("URL_PUBLISHER_MANAGE_LOGIN")
        }

    val isRatingDialogEnabled: Boolean
        get() {
            return getBooleanProperty("RATINGDIALOG_IS_ENABLED")
        }

    val addonOverlayIconOpacity: Int
        get() {
            // Defaults to 0 when absent.
            return getIntProperty("ADDON_OVERLAY_ICON_OPACITY")
        }

    val publisherTestAboUrl: String
        get() {
            return getTrimmedProperty("URL_PUBLISHER_TEST_ABO")
        }

    val isSendUserDataToWebViews: Boolean
        get() {
            return getBooleanProperty("SEND_USER_DATA_TO_WEB_VIEWS")
        }

    val addonOverlayIconPos: String
        get() {
            return getTrimmedProperty("ADDON_OVERLAY_ICON_POS")
        }

    val ratingDialogDoNotShowIntervalInMonths: Int
        get() {
            // Defaults to 1 when absent.
            return getIntProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_MONTHS", "1")
        }

    val isAppAuthSendsDeviceId: Boolean
        get() {
            // The explicit "false" matches the helper default.
            return getBooleanProperty("APPAUTH_SENDS_DEVICEID", "false")
        }

    val ratingDialogShowAfterNIssues: Int
        get() {
            // Defaults to 5 when absent.
            return getIntProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES", "5")
        }

    val primaryKey: String
        get() {
            // A fixed string, not read from the properties; secondaryKey below works the same way.
            return "YOUR_PRIMARY_KEY"
        }

    val isReaderShowAudioButton: Boolean
        get() {
            // Defaults to true when absent.
            return getBooleanProperty("READER_SHOW_AUDIO_BUTTON", "true")
        }

    val secondaryKey: String
        get() {
            return "YOUR_SECONDARY_KEY"
        }

    val isRegionsAvailable: Boolean
        get() {
            return getBooleanProperty("REGIONS_AVAILABLE")
        }

    val isArticleReaderShowPrintButton: Boolean
        get() {
            return getBooleanProperty("ARTICLEREADER_SHOW_PRINTBUTTON")
        }

    val pingUrl: String
        get() {
            // Adds the path with or without a leading slash so that one slash joins it to the
            // base: "base/" and "base" both give "base/device/rest/api/ping". Only a single
            // trailing slash is checked.
            return if (BuildConfig.EPAPER_URL.endsWith("/")) BuildConfig.EPAPER_URL + "device/rest/api/ping" else BuildConfig.EPAPER_URL + "/device/rest/api/ping"
        }

    /** The maintenance status service (MES) that MaintenanceManager asks. */
    val maintenanceStatusUrl: String
        get() = BuildConfig.API_URL.removeSuffix("/") + "/mes/status"

    /** The app's short name, sent with the maintenance status request. */
    val applicationShortcut: String
        get() = context.getString(R.string.APPLICATION_SHORTCUT)

    val isArticleReaderShowSearchButton: Boolean
        get() {
            return getBooleanProperty("ARTICLEREADER_SHOW_SEARCHBUTTON")
        }

    val isSettingsHideOewaSwitchInPrivacyGroup: Boolean
        get() {
            return getBooleanProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP")
        }

    val isArticleReaderShowShareButton: Boolean
        get() {
            return getBooleanProperty("ARTICLEREADER_SHOW_SHAREBUTTON")
        }

    val isSettingsShowApaPrivacyPolicy: Boolean
        get() {
            // Defaults to true when absent, as do the other SETTINGS_SHOW_* getters here except
            // SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP.
            return getBooleanProperty("SETTINGS_SHOW_APA_PRIVACY_POLICY", "true")
        }

    val isAuthActivityWebViewUseCustomUserAgent: Boolean
        get() {
            return getBooleanProperty("AUTHACTIVITY_WEBVIEW_USE_CUSTOM_USER_AGENT")
        }

    val isSettingsShowLockArticleReader: Boolean
        get() {
            return getBooleanProperty("SETTINGS_SHOW_LOCK_ARTICLEREADER", "true")
        }

    val aboUrl: String
        get() {
            return getTrimmedProperty("URL_ABO")
        }

    val isSettingsShowPoweredBy: Boolean
        get() {
            return getBooleanProperty("SETTINGS_SHOW_POWERED_BY", "true")
        }

    val isShelfSubmutationsShowLoadAll: Boolean
        get() {
            // Defaults to true when absent.
            return getBooleanProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true")
        }

    val isAccessibilityMode: Boolean
        get() {
            // Defaults to true when the key is absent, so the mode is on unless the file sets
            // something other than true.
            return getBooleanProperty("ACCESSIBILITY_MODE", "true")
        }

    val userAgent: String
        get() {
            // A fixed literal, not built from BuildConfig or the properties.
            return "SampleReader_Android/7301/7300"
        }

    val isAddonArticleImageShowIcon: Boolean
        get() {
            // Defaults to true when absent, as do all the ADDON_*_SHOW_ICON getters.
            return getBooleanProperty("ADDON_ARTICLE_IMAGE_SHOW_ICON", "true")
        }

    val isDsgvoDefaultSwitchstateCrashlytics: Boolean
        get() {
            // Defaults to false, like every DSGVO_DEFAULT_SWITCHSTATE_* getter.
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS")
        }

    val isAddonArticleSlideshowShowIcon: Boolean
        get() {
            return getBooleanProperty("ADDON_ARTICLE_SLIDESHOW_SHOW_ICON", "true")
        }

    val isDsgvoDefaultSwitchstateCxense: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_CXENSE")
        }

    val isAddonArticleVideoShowIcon: Boolean
        get() {
            return getBooleanProperty("ADDON_ARTICLE_VIDEO_SHOW_ICON", "true")
        }

    val isDsgvoDefaultSwitchstateFirebaseAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_FIREBASE_ANALYTICS")
        }

    val isAddonArticleWeblinkShowIcon: Boolean
        get() {
            return getBooleanProperty("ADDON_ARTICLE_WEBLINK_SHOW_ICON", "true")
        }

    val isDsgvoDefaultSwitchstateMapp: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_MAPP")
        }

    val isShowAuthviewInsteadNativeVoucherScreen: Boolean
        get() {
            return getBooleanProperty("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN")
        }

    val isDsgvoDefaultSwitchstateMpsAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_MPS_ANALYTICS")
        }

    val isShowAuthviewInsteadOfOnboardingLogin: Boolean
        get() {
            return getBooleanProperty("SHOW_AUTHVIEW_INSTEADOF_ONBOARDINGLOGIN")
        }

    val isDsgvoDefaultSwitchstateOewa: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_OEWA")
        }

    val isAddonBlockWeblinkShowIcon: Boolean
        get() {
            return getBooleanProperty("ADDON_BLOCK_WEBLINK_SHOW_ICON", "true")
        }

    val isDsgvoDefaultSwitchstatePianoAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_DEFAULT_SWITCHSTATE_PIANO_ANALYTICS")
        }

    val isMainNavShowDashboard: Boolean
        get() {
            // Defaults to true when absent, like MAIN_NAV_SHOW_SHELF.
            return getBooleanProperty("MAIN_NAV_SHOW_DASHBOARD", "true")
        }

    val isDsgvoOnboardingShowCrashlytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_CRASHLYTICS", "true")
        }

    val isShowDatepickerInGridshelfArchive: Boolean
        get() {
            return getBooleanProperty("SHOW_DATEPICKER_IN_GRIDSHELF_ARCHIVE")
        }

    val isDsgvoOnboardingShowCxense: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_CXENSE", "true")
        }

    val isShowFreedays: Boolean
        get() {
            // Defaults to true when absent.
            return getBooleanProperty("SHOW_FREEDAYS", "true")
        }

    val isDsgvoOnboardingShowFirebaseAnalytics: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_FIREBASE_ANALYTICS", "true")
        }

    val secondaryMenuGridshelfArchive: String
        get() {
            // Returned as trimmed text rather than parsed as a Boolean, even though the key reads
            // like a flag; an absent key gives "".
            return getTrimmedProperty("SHOW_GRIDSHELF_ARCHIVE_IN_SECONDARY_MENU")
        }

    val isDsgvoOnboardingShowMapp: Boolean
        get() {
            return getBooleanProperty("DSGVO_ONBOARDING_SHOW_MAPP", "true")
        }

    val isDashboardUseMutationForWidgetTitle: Boolean
        get() {
            // Defaults to false, like every getter here that passes no default to
            // getBooleanProperty.
            return getBooleanProperty("DASHBOARD_USE_MUTATION_FOR_WIDGETTITLE")
        }
}
