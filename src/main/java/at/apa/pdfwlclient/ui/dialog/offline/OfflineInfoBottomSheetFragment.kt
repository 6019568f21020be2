package at.apa.pdfwlclient.ui.dialog.offline

import android.app.Dialog
import android.view.View
import app.databinding.OfflineInfoBinding
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.R

/**
 * Tells the user that the app is offline; downloaded issues stay readable under "my issues".
 */
class OfflineInfoBottomSheetFragment : BaseBottomSheetDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.offline_info

    override fun setupDialogView(dialog: Dialog, contentView: View) {
        val binding = OfflineInfoBinding.bind(contentView)
        binding.tvOfflineinfoHeader.setText(R.string.bind_offline)
        binding.tvOfflineinfoSubheader.setText(R.string.bind_no_internet)
        binding.tvOfflineinfoText.setText(R.string.offlineinfo_text)
        binding.positiveButton.setOnClickListener { dismiss() }
        binding.goToIssuesButton.setOnClickListener {
            // MainPresenter opens "my issues" on this message; another screen closes so the main
            // screen underneath can handle it.
            val host = activity as? BaseActivity
            host?.rxStringMessageBus?.post("MESSAGE_GOTOMYISSUES")
            dismiss()
            if (host != null && host !is MainActivity) host.finish()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): OfflineInfoBottomSheetFragment = OfflineInfoBottomSheetFragment()
    }
}
