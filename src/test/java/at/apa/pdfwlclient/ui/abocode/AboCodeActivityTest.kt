/*
 * Enters a wrong voucher code and then a valid one on the abo code screen, submitting each with
 * the keyboard's done action against the backend's vouchers. The wrong code must set an error on
 * the input layout, in a colour readable on the onboarding background. The valid one must show the
 * redeemed message, list the code with its expiry and clear the earlier error. Every step that
 * waits on the backend is polled with idleUntil before the assert.
 */
package at.apa.pdfwlclient.ui.abocode

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import at.apa.pdfwlclient.ui.idleUntil
import at.apa.pdfwlclient.ui.registerThisDevice
import at.apa.pdfwlclient.ui.shownTexts
import at.apa.pdfwlclient.ui.startBackend
import at.apa.pdfwlclient.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A code from the backend's vouchers, entered on the abo code screen after a wrong one, is redeemed and listed. */
@RunWith(RobolectricTestRunner::class)
class AboCodeActivityTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aVoucherCodeIsRedeemedAndListed() {
        // Registers device-1 with the backend and stores it as the app's auth token before the
        // screen sends anything.
        backend.registerThisDevice()
        val activity = Robolectric.buildActivity(AboCodeActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.abocode)
        val input = activity.findViewById<TextInputLayout>(R.id.abocode_input)
        field.setText("FALSCH")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil { input.error != null }
        assertEquals(activity.getString(R.string.abocode_invalid), input.error.toString())
        // 4.5 is the WCAG AA minimum contrast ratio for normal text. calculateContrast returns a
        // ratio between 1 and 21 against the onboarding background.
        val onBlue = { color: Int -> ColorUtils.calculateContrast(color, activity.getColor(R.color.onboarding_background)) >= 4.5 }
        // errorCurrentTextColors is the colour the error text is drawn in right now.
        assertTrue(onBlue(input.errorCurrentTextColors))
        field.setText("WEIHNACHT")
        // Same field, same action. The earlier error stays set at least until the response
        // arrives.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)

        idleUntil { activity.getString(R.string.abocode_redeemed, "WEIHNACHT") in shownTexts(activity) }
        assertTrue(activity.getString(R.string.abocode_redeemed, "WEIHNACHT") in shownTexts(activity))
        // vouchers.json: WEIHNACHT is valid until 2027-01-31
        assertTrue("WEIHNACHT – 2027-01-31" in shownTexts(activity))
        val list = activity.findViewById<RecyclerView>(R.id.abocode_recyclerview)
        // Exactly one redeemed code is in the list.
        assertEquals(1, list.adapter!!.itemCount)
        // The row's root view is cast to TextView, and its colour must pass the same contrast
        // check.
        assertTrue(onBlue((list.getChildAt(0) as TextView).currentTextColor))
        // the error of the wrong code before is gone
        assertNull(input.error)
    }
}
