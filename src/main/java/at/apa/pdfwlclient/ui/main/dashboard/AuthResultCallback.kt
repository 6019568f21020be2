/*
 * Only logs the result code and data of an activity result; DashboardFragment registers it for the
 * auth view it opens from a deep-link URI.
 */
package at.apa.pdfwlclient.ui.main.dashboard

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.Logger

class AuthResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Logger.info("onActivityResult (activityResultForAuthViewFromUrlAction) in ${AuthResultCallback::class.java.simpleName}: resultCode=${result.resultCode}, resultData=${result.data}")
    }
}
