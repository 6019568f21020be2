package at.apa.pdfwlclient.data.model.api

import android.content.Context
import app.util.DateUtil
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.serialization.Serializable

/** A voucher (abo code) redeemed for the device. */
@Serializable
data class Voucher(
    val code: String = "",
    val validUntil: String? = null,
    val issueId: String? = null,
) {
    /** The message shown once the voucher is redeemed, with its end date when it has one. */
    fun getVoucherSuccessMessage(context: Context, dateUtil: DateUtil): String =
        if (validUntil.isNullOrEmpty()) context.getString(R.string.voucher_redeemed)
        else context.getString(R.string.voucher_redeemed_valid_until, dateUtil.formatDate(dateUtil.parseDate(validUntil)))
}
