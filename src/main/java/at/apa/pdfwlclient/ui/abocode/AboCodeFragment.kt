/*
 * Setting up the view logs the screen event, wires the input and list, and loads the device's
 * redeemed codes. A done or enter action on the input calls redeem, which asks DataManager and, on
 * success, merges the new voucher into the list. The vouchers list is shared with the adapter and
 * is changed only in place by showVouchers. Subclasses adjust the screen through screenEvent,
 * injectMembers and onRedeemed.
 */
package at.apa.pdfwlclient.ui.abocode

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OnboardingAbocodeBinding
import app.manager.DataManager
import app.stats.AnalyticsEvent
import app.stats.StatsEvent2
import app.stats.StatsManager
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.data.remote.RemoteResult
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch
import logging.Logger
import javax.inject.Inject

/**
 * Redeems an abo code (a voucher) at the backend and lists the codes this device has redeemed.
 */
open class AboCodeFragment : BaseFragment() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var trackingManager: StatsManager

    /** The screen event; the onboarding's page logs its own. */
    protected open val screenEvent: StatsEvent2? = StatsEvent2.AboCodeScreen

    /**
     * Set only between onCreateView and onDestroyView; binding throws a NullPointerException
     * outside that span.
     */
    private var _binding: OnboardingAbocodeBinding? = null
    protected val binding get() = _binding!!
    /**
     * The same list instance the adapter reads, so it must be cleared and refilled, never
     * replaced.
     */
    private val vouchers = mutableListOf<Voucher>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate, which creates the component; any earlier call would read an
        // uninitialized lateinit component.
        injectMembers()
    }

    /**
     * Subclasses override this to inject through an inject overload for their own type.
     */
    protected open fun injectMembers() {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OnboardingAbocodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null screenEvent logs nothing.
        screenEvent?.let { trackingManager.logEvent(AnalyticsEvent(it)) }
        binding.onboardingHeader.setText(R.string.onboarding_abocode_header)
        binding.onboardingText.setText(R.string.onboarding_abocode_text)
        binding.progressLoading.visibility = View.GONE
        binding.noConnectionLayout.root.visibility = View.GONE
        binding.abocodeRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        binding.abocodeRecyclerview.adapter = VoucherAdapter(vouchers)
        // IME_NULL arrives for a hardware Enter key, which sends a down and an up event. Only the
        // down event redeems, so a single press redeems once, and returning true consumes both
        // events.
        binding.abocodeEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    redeem(binding.abocodeEditText.text.toString().trim())
                }
                true
            } else {
                false
            }
        }
        // Runs in the view's lifecycle scope, so it stops with the view. A failure is only logged,
        // and the list keeps what it held.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                showVouchers(dataManager.apiService.getAllVouchersForDevice(true))
            } catch (e: Exception) {
                Logger.e(e, "AboCodeFragment -> loading the redeemed codes failed")
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /** Sends the code to the backend; a redeemed code joins the list, a refused one is reported. */
    fun redeem(code: String) {
        // Input that is empty after trimming does nothing; no progress is shown.
        if (code.isEmpty()) return
        binding.progressLoading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = dataManager.redeemVoucher(code)
            // Stops here if the binding has been cleared, so no view of a destroyed layout is
            // touched.
            _binding ?: return@launch
            binding.progressLoading.visibility = View.GONE
            when (result) {
                is RemoteResult.Success -> {
                    binding.abocodeEditText.setText("")
                    binding.abocodeInput.error = null
                    // A new combined list is passed in, and showVouchers removes duplicates by
                    // code. For example, [A, B] plus a redeemed B stays [A, B], keeping the
                    // earlier B.
                    showVouchers(vouchers + result.data)
                    showMessageSnack(getString(R.string.abocode_redeemed, result.data.code))
                    // Runs after the list and the snackbar are updated.
                    onRedeemed(result.data)
                }
                is RemoteResult.Error -> {
                    Logger.e(result.exception, "AboCodeFragment -> redeem $code failed")
                    binding.abocodeInput.error = getString(R.string.abocode_invalid)
                }
            }
        }
    }

    protected open fun onRedeemed(voucher: Voucher) {
    }

    private fun showVouchers(list: List<Voucher>) {
        // distinctBy keeps the first voucher of each code, so an entry already listed wins over a
        // newer one with the same code.
        val distinct = list.distinctBy { it.code }
        vouchers.clear()
        vouchers.addAll(distinct)
        binding.abocodeRecyclerview.adapter?.notifyDataSetChanged()
    }

    private class VoucherAdapter(private val vouchers: List<Voucher>) : RecyclerView.Adapter<VoucherAdapter.Holder>() {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder((LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView).apply {
                /**
                 * The onboarding text color replaces the default color of the platform row layout.
                 */
                setTextColor(ContextCompat.getColor(context, R.color.onboarding_text))
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val voucher = vouchers[position]
            // Only non-null parts are joined: code "X" without a date shows "X"; with a date it
            // shows "X – date".
            holder.text.text = listOfNotNull(voucher.code, voucher.validUntil).joinToString(" – ")
        }

        override fun getItemCount(): Int = vouchers.size
    }

    companion object {
        /**
         * Takes no arguments; the fragment needs no bundle.
         */
        fun newInstance(): AboCodeFragment = AboCodeFragment()
    }
}
