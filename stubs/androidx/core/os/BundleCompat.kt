// Stand-in for androidx.core.os.BundleCompat (androidx.core 1.10+). The build keeps androidx.core at
// 1.6.0: core 1.7+ declares android:lStar (API 31) in its resources, which Debian's aapt 1 rejects
// against the API-29 framework ("unable to find attribute android:lStar", checked with core 1.10.1).
// Only what the issue sheet and the sub-issue picker call: the typed getParcelable and
// getParcelableArrayList, as core does them (the typed Bundle getters from API 34, else the old
// getter and a class check).
package androidx.core.os

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

object BundleCompat {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T> getParcelable(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        if (Build.VERSION.SDK_INT >= 34) {
            return bundle.getParcelable(key, clazz)
        }
        val parcelable: Parcelable? = bundle.getParcelable(key)
        return if (clazz.isInstance(parcelable)) clazz.cast(parcelable) else null
    }

    @JvmStatic
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T> getParcelableArrayList(bundle: Bundle, key: String?, clazz: Class<out T>): ArrayList<T>? {
        if (Build.VERSION.SDK_INT >= 34) {
            return bundle.getParcelableArrayList(key, clazz) as ArrayList<T>?
        }
        return bundle.getParcelableArrayList<Parcelable>(key) as ArrayList<T>?
    }
}
