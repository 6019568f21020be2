/*
 * The sheet receives a mutation shortcut from newInstance and shows a DatePicker. On the choose
 * button it tracks the event and asks DataManager, in a coroutine, for that mutation's issue on
 * the picked date. On success it hands the result to the parent MainBaseFragment and closes; on
 * error it shows a message inside the sheet. The three fields are filled in onCreate by the dialog
 * fragment component.
 */
package at.apa.pdfwlclient.ui.gridshelf

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.manager.DataManager
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import app.util.DateUtil
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.whitelabel.R
import java.time.LocalDate
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The archive's date picker (SHOW_DATEPICKER_IN_GRIDSHELF_ARCHIVE): the user picks a date and the
 * issue of the archive's mutation on that date opens through the grid shelf that offered the
 * picker; for a date without an issue the sheet says so and stays open.
 */
class DatePickerBottomSheetFragment : BaseBottomSheetDialogFragment() {

    lateinit var dateUtil: DateUtil
    lateinit var statsManager: StatsManager
    lateinit var dataManager: DataManager

    override fun getLayoutResId(): Int = R.layout.dialog_bottomsheet_datepicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogFragmentComponent.inject(this)
    }

    override fun setupDialogView(dialog: Dialog, contentView: View) {
        val picker = contentView.findViewById<DatePicker>(R.id.datepicker_picker)
        val message = contentView.findViewById<TextView>(R.id.datepicker_message)
        contentView.findViewById<View>(R.id.datepicker_choose).setOnClickListener {
            statsManager.track(AnalyticsEvent(StatsEvent2.GridShelfChooseDate))
            // DatePicker months count from 0, so month 0 plus 1 gives 1, January, for LocalDate.
            openIssueOf(LocalDate.of(picker.year, picker.month + 1, picker.dayOfMonth), message)
        }
    }

    private fun openIssueOf(date: LocalDate, message: TextView) {
        // An absent shortcut becomes an empty string and is still sent to the lookup.
        val mutation = requireArguments().getString(ARG_MUTATION).orEmpty()
        // The launch is tied to the fragment's lifecycle, so a lookup still running when the sheet
        // is destroyed is cancelled.
        lifecycleScope.launch {
            when (val result = dataManager.getIssueByMutation(mutation, dateUtil.formatIsoDate(date))) {
                is RemoteResult.Success -> {
                    (parentFragment as? MainBaseFragment)?.openIssueWithParameters(result.data.toString(), null, null, -1)
                    // The sheet closes even when its parent is no MainBaseFragment and nothing was
                    // opened.
                    dismiss()
                }
                is RemoteResult.Error -> {
                    Logger.d("DatePicker -> no issue of $mutation on $date: ${result.exception.message}")
                    // The message names the picked date as formatted by dateUtil.format, and the
                    // sheet stays open for another choice.
                    message.text = getString(R.string.datepicker_no_issue, dateUtil.format(date))
                    message.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        const val TAG = "DatePickerBottomSheetFragment"
        private const val ARG_MUTATION = "BUNDLE_MUTATION_SHORTCUT"

        fun newInstance(mutationShortcut: String): DatePickerBottomSheetFragment = DatePickerBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(ARG_MUTATION, mutationShortcut) }
        }
    }
}
