package app.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.accessibility.AccessibilityManager

import at.apa.pdfwlclient.whitelabel.R

import com.google.firebase.crashlytics.internal.common.CommonUtils

import app.config.PreferencesHelper

import logging.Logger

import java.util.Locale

class DeviceHelper(context: Context, preferencesHelper: PreferencesHelper) {

    private val mCtx: Context = context
    private val mPreferencesHelper: PreferencesHelper = preferencesHelper

    /**
     * Returns the app's `ANDROID_ID`
     *
     * - taken from Settings.Secure
     * - this ID is a 64-bit number (as a hex string) that is uniquely generated on the device's first boot and
     *  should remain constant for the lifetime of the device.
     * - this value may change if a factory reset is performed on the device or if an APK signed key changes.
     */
    private fun getAndroidId(): String {
        val androidID: String? = Settings.Secure.getString(
            mCtx.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        Logger.debug("DeviceHelper -> created androidId: $androidID")

        // Throws NullPointerException if Settings returns no ANDROID_ID.
        return androidID!!
    }

    /**
     * @return This is the visible name of the device.  [android.os.Build.MANUFACTURER] [android.os.Build.MODEL]
     */
    val deviceName: String? get() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // The check is case-sensitive. It keeps the manufacturer from being doubled, so "acme"
        // with model "acme X1" gives "Acme X1", not "Acme acme X1".
        return if (model.contains(manufacturer)) {
            model.replaceFirstChar {
                it.uppercase()
            }
        } else {
            manufacturer.replaceFirstChar {
                it.uppercase()
            } + " " + model
        }
    }

    /**
     * Returns the deviceId which is either read from the preferences
     * or is the device's `ANDROID_ID`.
     *
     * @return the deviceId
     */
    val deviceId: String get() {
        var lDeviceId: String? // local variable, not member

        // try to read the ID from the preferences
        lDeviceId = mPreferencesHelper.getDeviceId()
        // A stored value wins; an empty string counts as absent. The ANDROID_ID fallback is not
        // written back to the preferences here.
        return if (lDeviceId == null || lDeviceId.length == 0) {
            // not stored in the preferences, use the ANDROID_ID
            lDeviceId = getAndroidId()
            lDeviceId
        } else {
            Logger.debug("DeviceHelper -> deviceId exists in sharedPreferences: $lDeviceId")
            lDeviceId
        }
    }
    /**
     * Returns the default locale as language-country combination (e.g. "en_US").
     */
    fun getLocale(): String {
        return Locale.getDefault().toString()
    }

    val deviceType: String? get() {
        var type: String
        // Only the size bits of screenLayout are kept. Small and normal map to AndroidNormal;
        // large, xlarge and undefined map to AndroidLarge.
        val screenSize: Int = (mCtx.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK)
        type = if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            "AndroidNormal"
        } else {
            "AndroidLarge"
        }
        // isSmartPhone comes from a resource, not from screenLayout, so the two values can
        // disagree. It is only logged here.
        Logger.debug("DeviceHelper -> deviceType=$type, isSmartPhone=$isSmartPhone")
        return type
    }

    /**
     * Returns the Android version, marked with "(root)" on rooted devices.
     */
    val osVersion: String
        get() = if (CommonUtils.isRooted()) {
            "Android " + Build.VERSION.RELEASE + " (root)"
        } else {
            "Android " + Build.VERSION.RELEASE
        }

    val isPreferenceEnabled: Boolean
        get() = mPreferencesHelper.isPreferenceEnabled()

    /**
     * For square or undefined orientation, both isLandscape and isPortrait are false.
     */
    fun isLandscape() =
        mCtx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    val isPortrait: Boolean
        get() = mCtx.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Decided by the R.bool.isTablet resource, so resource qualifiers choose the value.
     */
    val isSmartPhone: Boolean
        get() = !mCtx.resources.getBoolean(R.bool.isTablet)

    /**
     * Helper to find if a device has touch exploration enabled, i.e. is running with talkback or similar turned on.
     *
     * @param context
     * @return true if touch exploration is enabled, otherwise false.
     */
    fun isTouchExplorationOn(context: Context): Boolean {
        // Uses the passed context rather than the one given to the constructor.
        val accessibilityManager: AccessibilityManager = context.getSystemService(
            Context.ACCESSIBILITY_SERVICE
        ) as AccessibilityManager

        return accessibilityManager.isTouchExplorationEnabled
    }
}
