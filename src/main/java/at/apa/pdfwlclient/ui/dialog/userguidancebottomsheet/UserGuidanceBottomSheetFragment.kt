/*
 * The sheet takes its type and, for the deletion case, an issue count and a disk size from
 * arguments written by newInstance. setupDialogView reads the type back and sets title and text
 * per case. Only the maintenance case reads injected state, the message from PreferencesHelper,
 * and only the deletion case shows the action button, which opens the settings.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.config.PreferencesHelper
import app.di2.DialogFragmentModule
import app.util.formatAsFileSize
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.ui.settings.PreferenceActivity
import at.apa.pdfwlclient.whitelabel.R
import javax.inject.Inject

/**
 * A bottom sheet explaining one [UserGuidanceType]: the reader gestures, the article view,
 * maintenance (the message the server sent), a missing authorisation, or the automatic deletion
 * of old issues (with the number of downloaded issues and their size, and a way to the settings).
 */
class UserGuidanceBottomSheetFragment : BaseBottomSheetDialogFragment() {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Builds the dialog component from the app component and fills preferencesHelper, which the
     * maintenance case reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        APAWlApp.getInstance(requireContext()).getAppComponent().createConfigComponent()
            .dialogComponent(DialogFragmentModule(this)).inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.user_guidance

    override fun setupDialogView(dialog: Dialog, contentView: View) {
        val args = requireArguments()
        // The type travels as its enum name; a missing argument fails on !! and a name that
        // matches no constant makes valueOf throw, so sheets must come from newInstance.
        val type = UserGuidanceType.valueOf(args.getString(ARG_TYPE)!!)
        val title = contentView.findViewById<TextView>(R.id.tv_userguidance_title)
        val text = contentView.findViewById<TextView>(R.id.tv_userguidance_text)
        val action = contentView.findViewById<Button>(R.id.btn_userguidance_action)
        // The OK button closes the sheet in every case.
        contentView.findViewById<Button>(R.id.btn_userguidance_ok).setOnClickListener { dismiss() }
        // The when covers all five types, so each sheet gets a title and a text.
        when (type) {
            UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES -> {
                title.setText(R.string.userguidance_pdfreader_gestures_title)
                text.setText(R.string.userguidance_pdfreader_gestures_text)
            }
            UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER -> {
                title.setText(R.string.userguidance_articlereader_title)
                text.setText(R.string.userguidance_articlereader_text)
            }
            UserGuidanceType.USERGUIDANCE_MAINTENANCE -> {
                title.setText(R.string.userguidance_maintenance_title)
                text.text = preferencesHelper.maintenanceMessage()
            }
            UserGuidanceType.USERGUIDANCE_SHOW_NOTAUTHORIZED -> {
                title.setText(R.string.userguidance_notauthorized_title)
                text.setText(R.string.userguidance_notauthorized_text)
            }
            UserGuidanceType.USERGUIDANCE_AUTOMATIC_DELETE -> {
                title.setText(R.string.userguidance_automatic_delete_title)
                // The count and the byte size, formatted by formatAsFileSize, fill the string's
                // placeholders; both are 0 when newInstance was called with only a type.
                text.text = getString(
                    R.string.userguidance_automatic_delete_text,
                    args.getInt(ARG_DOWNLOADED_ISSUES),
                    formatAsFileSize(args.getLong(ARG_USED_DISK_SPACE))
                )
                // Only this case makes the action button visible; other types leave it as the
                // layout declares it.
                action.visibility = View.VISIBLE
                action.setOnClickListener {
                    // PreferenceActivity scrolls to the automatic deletion settings on this flag.
                    val intent = Intent(requireContext(), PreferenceActivity::class.java)
                    intent.putExtra("BUNDLE_KEY_COMING_FROM_AUTOMATIC_DELETION_DIALOG", true)
                    startActivity(intent)
                    // Dismissed after starting the settings, so the sheet is gone when the user
                    // returns.
                    dismiss()
                }
            }
        }
    }

    companion object {
        private const val ARG_TYPE = "ARG_USERGUIDANCE_TYPE"
        private const val ARG_DOWNLOADED_ISSUES = "ARG_DOWNLOADED_ISSUES"
        private const val ARG_USED_DISK_SPACE = "ARG_USED_DISK_SPACE"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            type: UserGuidanceType,
            downloadedIssues: Int = 0,
            usedDiskSpace: Long = 0L
        ): UserGuidanceBottomSheetFragment {
            val fragment = UserGuidanceBottomSheetFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TYPE, type.name)
                putInt(ARG_DOWNLOADED_ISSUES, downloadedIssues)
                putLong(ARG_USED_DISK_SPACE, usedDiskSpace)
            }
            return fragment
        }
    }
}
