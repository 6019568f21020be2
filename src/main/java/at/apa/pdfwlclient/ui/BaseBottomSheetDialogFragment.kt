package at.apa.pdfwlclient.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import app.di2.DialogFragmentModule
import at.apa.pdfwlclient.APAWlApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import di.DialogFragmentComponent

/**
 * A bottom sheet whose content is the layout of getLayoutResId(); subclasses set it up in
 * setupDialogView. Sheets inject themselves through dialogFragmentComponent (built on first use,
 * so only once attached).
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    val dialogFragmentComponent: DialogFragmentComponent by lazy {
        APAWlApp.getInstance(requireActivity()).getAppComponent()
            .dialogComponentBuilder()
            .build(DialogFragmentModule(this))
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun setupDialogView(dialog: Dialog, contentView: View)

    /** Shows the sheet unless one is already shown under this tag. */
    fun showSheet(fragmentManager: FragmentManager, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(requireContext(), getLayoutResId(), null)
        dialog.setContentView(contentView)
        setupDialogView(dialog, contentView)
    }
}
