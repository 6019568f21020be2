package branding

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Brand-specific hooks of the white-label app. The splash attaches the running activity so that
 * a brand's behaviour can reach it; the reference is weak, so the activity is not kept alive.
 */
class ModelFactory {
    private var activity: WeakReference<Activity>? = null

    fun attachActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }
}
