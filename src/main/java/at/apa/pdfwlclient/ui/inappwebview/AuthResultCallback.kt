/*
 * Logs the result code and returned data of the auth screen started from the in-app web view;
 * nothing else is done with the result.
 */
package at.apa.pdfwlclient.ui.inappwebview

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import logging.Logger

class AuthResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Logger.info(InAppWebViewActivity.TAG + " -> onActivityResult (activityResultForAuthViewFromUrlAction) in " + AuthResultCallback::class.java.simpleName + ": resultCode=" + result.resultCode + ", resultData=" + result.data)
    }
}
