/*
 * Reports a failed voucher consumption. It shows the message on the navigator only while the weak
 * reference still holds one, and it always logs the error with its stack trace. A null reference
 * or a cleared referent skips the UI step without notice.
 */
package app.util

import logging.Logger
import app.reader.ReaderNavigator
import java.lang.ref.WeakReference

class VoucherErrorNotifier(
    private val reference: WeakReference<ReaderNavigator>?,
    private val message: String,
    private val error: Throwable
) {

    fun notifyError() {
        if (reference != null) {
            val readerNavigator = reference.get()
            if (readerNavigator != null) {
                readerNavigator.showError(message)
            }
        }
        Logger.error(error, "Error during consumeVoucher: ${error.message}")
    }
}
