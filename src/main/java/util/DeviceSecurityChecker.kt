package util

import android.content.Context
import com.google.firebase.crashlytics.internal.common.CommonUtils

/**
 * The start-up's device checks: the app refuses to run on an emulator or a rooted device.
 * Both checks are Crashlytics' (build properties, test keys, su binary).
 */
object DeviceSecurityChecker {

    @JvmStatic
    fun isEmulator(context: Context): Boolean = CommonUtils.isEmulator()

    @JvmStatic
    fun isRooted(context: Context): Boolean = CommonUtils.isRooted()
}
