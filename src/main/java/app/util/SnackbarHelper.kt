/*
 * Builds and shows styled Material snackbars for activities, dialog fragments and app fragments.
 * Every overload resolves a message string and a host view, then delegates to makeSnackbar, which
 * applies the app's colours and text layout. The Activity and BaseFragment overloads use the
 * activity's content frame. DialogFragment overloads use the dialog's own root view. Building and
 * showing are separate steps: builders only return the snackbar, and the action helpers both set
 * the action and call show.
 */
package app.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.R as MaterialR
import kotlin.system.exitProcess

fun Activity.showSnackbar(
    @StringRes messageRes: Int,
): Snackbar {
    // The resource is resolved here, so both overloads end in the same string path.
    val message = getString(messageRes)
    return showSnackbar(message)
}

fun Activity.showSnackbar(
    message: String,
): Snackbar {
    // The content frame is the root of the activity's own layout, so the snackbar is placed within
    // it.
    val layout = findViewById<View>(android.R.id.content)
    return makeSnackbar(layout, message)
}

fun DialogFragment.showSnackbar(
    @StringRes messageRes: Int,
): Snackbar {
    // The resource is resolved through the dialog's view context, so the dialog must already have
    // a view, or requireView throws.
    val message = requireView().context.getString(messageRes)
    return showSnackbar(message)
}

fun DialogFragment.showSnackbar(
    message: String,
): Snackbar {
    // The dialog's root view must exist and be a ViewGroup, otherwise this cast throws.
    val layout = view as ViewGroup
    return makeSnackbar(layout, message)
}

fun BaseFragment.showSnackbar(
    @StringRes messageRes: Int,
): Snackbar {
    // Fragments show on their host activity's content frame rather than their own view, and
    // requireActivity throws if the fragment is detached.
    return requireActivity().showSnackbar(messageRes)
}

fun BaseFragment.showSnackbar(
    message: String,
): Snackbar {
    return requireActivity().showSnackbar(message)
}

fun makeSnackbar(layout: View, message: String): Snackbar {
    // The duration is a custom value in milliseconds, so the message stays for three seconds
    // unless an action dismisses it earlier.
    val snackbar = Snackbar.make(layout, message, 3000)

    val sbView = snackbar.view
    sbView.setBackgroundColor(ContextCompat.getColor(layout.context, R.color.snackbar_background))

    // Material's internal text view id is used to reach the message text, since Snackbar has no
    // direct setter for these text properties.
    val resId = MaterialR.id.snackbar_text
    val snackbarTextView = sbView.findViewById<View>(resId) as TextView
    snackbarTextView.setTextColor(ContextCompat.getColor(layout.context, R.color.snackbar_text))
    // Two to six lines keeps short messages at a fixed minimum height and lets long ones wrap
    // instead of being cut at Material's default.
    snackbarTextView.minLines = 2
    snackbarTextView.maxLines = 6
    snackbarTextView.gravity = Gravity.CENTER_VERTICAL

    snackbar.setActionTextColor(ContextCompat.getColor(layout.context, R.color.snackbar_actiontext))
    return snackbar
}

fun Snackbar.addCloseAction(activity: Activity) {
    // Pressing close finishes every activity in the task affinity and then ends the process with
    // status 0.
    this.setAction(R.string.close) { exitApp(activity, it) }
    this.show()
}

private fun exitApp(activity: Activity, view: View) {
    activity.finishAffinity()
    exitProcess(0)
}

fun Snackbar.addAction(@StringRes resId: Int, listener: View.OnClickListener) {
    this.setAction(resId, listener)
    this.show()
}

fun Snackbar.addOkAction() {
    // The action dismisses only this snackbar.
    this.setAction(R.string.ok, this::dismissSnackbar)
    this.show()
}

private fun Snackbar.dismissSnackbar(view: View) {
    this.dismiss()
}

/**
 * The object form the screens call (SnackbarHelper.make(...), createSnack(...)...): each member
 * builds the snackbar with makeSnackbar on the screen's content view, or shows it.
 */
object SnackbarHelper {
    /**
     * All members below are thin aliases; several names map to the same extension call and differ
     * only in the host type or in taking a resource id versus a string.
     */
    fun createSnack(activity: Activity, @StringRes messageRes: Int): Snackbar = activity.showSnackbar(messageRes)

    fun createSnack(activity: Activity, message: String): Snackbar = activity.showSnackbar(message)

    fun make(activity: Activity, @StringRes messageRes: Int): Snackbar = activity.showSnackbar(messageRes)

    fun make(fragment: BaseFragment, @StringRes messageRes: Int): Snackbar = fragment.showSnackbar(messageRes)

    fun make(dialog: DialogFragment, @StringRes messageRes: Int): Snackbar = dialog.showSnackbar(messageRes)

    fun makeSnackbar(activity: Activity, @StringRes messageRes: Int): Snackbar = activity.showSnackbar(messageRes)

    fun makeFromResource(activity: Activity, @StringRes messageRes: Int): Snackbar = activity.showSnackbar(messageRes)

    fun makeFromText(activity: Activity, message: String): Snackbar = activity.showSnackbar(message)

    fun makeTextSnackbar(activity: Activity, message: String): Snackbar = activity.showSnackbar(message)

    fun showForDialog(dialog: DialogFragment, message: String): Snackbar = dialog.showSnackbar(message)

    fun showForFragment(fragment: BaseFragment, message: String): Snackbar = fragment.showSnackbar(message)

    /** Shows a message with an OK action that dismisses it. */
    fun showSnack(snack: Snackbar) = snack.addOkAction()

    /** As showSnack, above the activity's minified player when that is shown. */
    fun showSnackAt(snack: Snackbar, activity: Activity) {
        // isShown is true only when the container and all of its ancestors are visible and
        // attached, so a hidden or absent player leaves the default position.
        activity.findViewById<View>(R.id.minifiedPlayerContainer)?.takeIf { it.isShown }?.let { snack.setAnchorView(it) }
        showSnack(snack)
    }

    /** Adds the action and shows the snackbar. */
    fun action(snackBar: Snackbar, @StringRes actionText: Int, listener: View.OnClickListener) =
        snackBar.addAction(actionText, listener)
}
