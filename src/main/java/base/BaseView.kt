package base

import android.content.Context
import androidx.annotation.StringRes

/**
 * What every screen offers its presenter: its context, snack messages and the progress view.
 * getContext() is a function so that a Fragment's own getContext() implements it.
 */
interface BaseView {
    fun getContext(): Context?

    fun showMessage(@StringRes message: Int)

    fun showResSnack(@StringRes message: Int)

    fun showMessageSnack(@StringRes message: Int)

    fun showMessageSnack(message: String)

    fun showMessageSnackAnchored(message: String)

    fun showTextSnack(message: String)

    fun showProgress()

    fun hideProgress()
}
