/*
 * Activity-result callback that only logs the returned result code and data, and takes no further
 * action.
 */
package at.apa.pdfwlclient.ui.main

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.Logger

class VoucherAuthResultCallback internal constructor(): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // The superclass name logged here is always Object, because the class extends only Any.
        Logger.info("onActivityResult (activityResultForVoucherOnlyAuthView) in " + VoucherAuthResultCallback::class.java.simpleName + "/ " + VoucherAuthResultCallback::class.java.superclass.simpleName + " : " + result.resultCode +", " + result.data)
    }
}
