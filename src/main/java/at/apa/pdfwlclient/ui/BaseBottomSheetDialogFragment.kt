package at.apa.pdfwlclient.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose content is the layout of getLayoutResId(); subclasses set it up in
 * setupDialogView.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun setupDialogView(dialog: Dialog, contentView: View)

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(requireContext(), getLayoutResId(), null)
        dialog.setContentView(contentView)
        setupDialogView(dialog, contentView)
    }
}
