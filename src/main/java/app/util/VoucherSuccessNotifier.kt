/*
 * Shows the voucher's success message on the navigator when the weak reference exists and has not
 * been cleared. Otherwise it does nothing. The message is built from the voucher using the context
 * and urlHelper.dateUtil, and it is only computed when a navigator is present.
 */
package app.util

import android.content.Context
import app.reader.ReaderNavigator
import at.apa.pdfwlclient.data.model.api.Voucher
import java.lang.ref.WeakReference

class VoucherSuccessNotifier(
    private val reference: WeakReference<ReaderNavigator>?,
    private val voucher: Voucher,
    private val context: Context,
    private val urlHelper: UrlHelper
) {

    fun notifySuccess() {
        if (reference != null) {
            val readerNavigator = reference.get()
            if (readerNavigator != null) {
                readerNavigator.showSuccess(voucher.getVoucherSuccessMessage(context, urlHelper.dateUtil))
            }
        }
    }
}
