// Stand-in for IntentCompat.getParcelableExtra of androidx.core 1.10+ (androidx.core.content.IntentCompat).
// The build keeps androidx.core at 1.6.0 (see stubs/androidx/core/os/BundleCompat.kt: core 1.7+ resources
// need android:lStar, which Debian's aapt 1 rejects), and core 1.6's IntentCompat has no such method.
// Its own package, so core 1.6's real IntentCompat stays as it is. Only what the TTS playlist and the
// debug screen call: the typed getter, as core does it (the typed Intent getter from API 34, else the
// old getter and a class check).
package compat

import android.content.Intent
import android.os.Build
import android.os.Parcelable

object IntentCompat {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T> getParcelableExtra(intent: Intent, name: String?, clazz: Class<T>): T? {
        if (Build.VERSION.SDK_INT >= 34) {
            return intent.getParcelableExtra(name, clazz)
        }
        val parcelable: Parcelable? = intent.getParcelableExtra(name)
        return if (clazz.isInstance(parcelable)) clazz.cast(parcelable) else null
    }
}
