/*
 * Presents the purchasable payment products for an issue and offers an optional route to a login
 * screen. newInstance packs the caller's values into the arguments Bundle, and onCreateView copies
 * them into fields. onCreateView also attaches the presenter, and onViewCreated wires the buttons
 * and starts the product load. The presenter answers through showPaymentProducts, showLoadError or
 * showError. A completed purchase arrives through triggerIssueOpening, which hands the issue back
 * to the hosting activity as a result and finishes it. The binding exists only between
 * onCreateView and onDestroyView, so every view access must fall inside that window.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.authentification.appauth.AppAuthFragment
import at.apa.pdfwlclient.whitelabel.R
import billing.BillingManager
import billing.ResponseHandler
import logging.Logger
import payment.PaymentProduct
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.config.AppConfig
import app.config.LoginHelper
import app.util.UrlHelper
import app.databinding.FragmentNativeAuthBinding

class NativeAuthFragment : BaseFragment(), NativeAuthView, ResponseHandler {

    @Inject
    lateinit var nativeAuthPresenter: NativeAuthPresenter

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var loginHelper: LoginHelper

    private var _binding: FragmentNativeAuthBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, because
     * the backing field is null then.
     */
    private val binding get() = _binding!!
    /**
     * These fields are filled from the arguments in onCreateView. Strings missing from the Bundle
     * stay null, and missing flags stay false.
     */
    private var clickedIssueId: String? = null
    private var mutationName: String? = null
    private var mutationShortcut: String? = null
    private var issueDate: String? = null
    private var newsItemId: String? = null
    private var issueThumbnail: String? = null
    /**
     * The three result and error fields are cleared in onViewCreated once they have been passed to
     * the activity. A login screen opened after that receives null for them.
     */
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null
    private var onlyShowSubscriptions = false
    private var appAuthEnabled = false

    /**
     * Toggles the products container rather than loadingIndicator. Loading state is handled
     * separately by showLoading and hideLoading.
     */
    private fun showLoadingSpinner(show: Boolean) {
        if (show) {
            binding.productsContainer.visibility = View.VISIBLE
        } else {
            binding.productsContainer.visibility = View.GONE
        }
    }

    override fun showPaymentProducts(uiPaymentProducts: List<PaymentProduct>) {
        Logger.logMessage("onLoadPaymentProductsSuccessfully() - uiPaymentProducts: $uiPaymentProducts")
        // An empty list only hides the container. hideLoading below still runs in both branches,
        // so the indicator never stays up after a successful load.
        if (uiPaymentProducts.isEmpty()) {
            showLoadingSpinner(false)
        } else {
            // A new adapter is built on every call and replaces any previous one.
            val paymentProductAdapter = PaymentProductAdapter(uiPaymentProducts, assetHelper.isShowMutationNameInsteadOfIssueDate)
            binding.productsRecyclerView.adapter = paymentProductAdapter
            with(binding.productsRecyclerView) {
                layoutManager = LinearLayoutManager(context)
            }
            // The second-to-last flag marks a subscription purchase when paymentType is "subs". A
            // null clickedIssueId is sent as an empty string, while newsItemId may be null. This
            // fragment is passed as the ResponseHandler for the purchase outcome.
            paymentProductAdapter.setOnItemClickListener { product: PaymentProduct ->
                billingManager.startPurchase(this, requireActivity(), product.paymentType == "subs", product.productId, clickedIssueId ?: "", newsItemId)
            }
            // One subscription product is enough. For example, a list holding one "subs" item and
            // one other item shows all three subscription controls.
            if (uiPaymentProducts.any { it.paymentType == "subs" }) {
                binding.manageButton.visibility = View.VISIBLE
                binding.subscriptionsButton.visibility = View.VISIBLE
                binding.subscriptionNote.visibility = View.VISIBLE
            } else {
                binding.manageButton.visibility = View.GONE
                binding.subscriptionsButton.visibility = View.GONE
                binding.subscriptionNote.visibility = View.GONE
            }
            showLoadingSpinner(true)
        }
        hideLoading()
    }

    override fun showError(errorMessage: String) {
        // The billing manager is reset before the message appears, so a failed flow does not
        // linger.
        billingManager.reset()
        showErrorMessage(errorMessage)
    }

    override fun showLoading() {
        super.showLoading()
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        super.hideLoading()
        // INVISIBLE keeps the indicator's layout space, so the surrounding views do not shift when
        // it hides.
        binding.loadingIndicator.visibility = View.INVISIBLE
    }

    /**
     * A load failure is only logged. The product area is hidden and no message is shown to the
     * user.
     */
    override fun showLoadError(throwable: Throwable) {
        Logger.e(throwable, "onLoadPaymentProductsFailed()")
        showLoadingSpinner(false)
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView uses the presenter and the helpers.
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNativeAuthBinding.inflate(inflater, container, false)
        // The keys must match those written in newInstance. A view recreated later reads the
        // arguments again, which restores any fields cleared earlier.
        val args = arguments
        if (args != null) {
            clickedIssueId = args.getString("BUNDLE_ISSUE_ID")
            mutationName = args.getString("BUNDLE_MUTATIONNAME")
            mutationShortcut = args.getString("BUNDLE_MUTATION_SHORTCUT")
            issueDate = args.getString("BUNDLE_ISSUEDATE")
            newsItemId = args.getString("BUNDLE_NEWSITEM_ID")
            issueThumbnail = args.getString("BUNDLE_ISSUETHUMBNAIL")
            aboResultCode = args.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = args.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = args.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
            onlyShowSubscriptions = args.getBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS")
            appAuthEnabled = args.getBoolean("BUNDLE_APPAUTHENABLED")
        }
        Logger.d("onCreateView: clickedIssueId=$clickedIssueId, newsItemId=$newsItemId, mutationName=$mutationName, mutationShortcut=$mutationShortcut, " +
                "date=$issueDate, thumbnail=$issueThumbnail, aboResultCode=$aboResultCode, customerErrorMessage=$customerErrorMessage, customerErrorCode=$customerErrorCode, onlyShowSubscriptions=$onlyShowSubscriptions, appAuthEnabled=$appAuthEnabled")
        // The presenter is attached each time a view is created but detached only in onDestroy.
        nativeAuthPresenter.attach(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAuthPresenter.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held. It also makes
        // any later binding access throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading spinner is visible until all available products have been retrieved
        showLoading()

        binding.termsButton.setOnClickListener {
            // With an empty terms URL the button does nothing.
            if (assetHelper.termsAndConditionsUrl.isNotEmpty()) {
                urlHelper.openInternalLink(requireActivity(), assetHelper.termsAndConditionsUrl, true)
            }
        }

        binding.privacyButton.setOnClickListener {
            urlHelper.openExternalLink(requireActivity(), getString(R.string.privacy_url))
        }

        binding.imprintButton.setOnClickListener {
            // Runs in the fragment's lifecycleScope rather than the view's, so the launch is tied
            // to the fragment's lifetime.
            lifecycleScope.launch {
                urlHelper.openExternalLink(requireActivity(), urlHelper.getImprintUrl())
            }
        }

        binding.manageButton.setOnClickListener {
            billingManager.manageBilling(requireActivity())
        }
        binding.subscriptionsButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            // Restricting the intent to this package makes the Play Store app handle the
            // subscriptions page.
            intent.setPackage("com.android.vending")
            startActivity(intent)
        }

        binding.loginButton.setOnClickListener {
            val latestFragment: BaseFragment
            val latestFragmentTag: String
            // Both targets receive the same five values. The flag only chooses which login
            // fragment is shown and its tag.
            if (appAuthEnabled) {
                latestFragment = AppAuthFragment.newInstance(
                        clickedIssueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
                latestFragmentTag = AppAuthFragment::class.java.simpleName
            } else {
                latestFragment = LoginFragment.newInstance(
                        clickedIssueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
                latestFragmentTag = LoginFragment::class.java.simpleName
            }

            val fm = requireActivity().supportFragmentManager
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentTransaction.replace(R.id.contentContainer, latestFragment, latestFragmentTag)
            // Because the transaction is on the back stack, pressing back returns to this
            // fragment.
            fragmentTransaction.addToBackStack(LoginFragment::class.java.simpleName)
            // Commits even if the activity state has already been saved, at the cost of possibly
            // losing the transaction on restore.
            fragmentTransaction.commitAllowingStateLoss()
        }

        // The login area appears only when all three conditions hold: login is available, the
        // screen is not limited to subscriptions, and the user is not already logged in.
        if (assetHelper.isLoginAvailable && !onlyShowSubscriptions && !loginHelper.isLoggedIn()) {
            binding.loginLayout.visibility = View.VISIBLE
        } else {
            binding.loginLayout.visibility = View.GONE
        }

        // The view's lifecycle scope cancels the load when the view is destroyed, before the
        // binding is nulled.
        viewLifecycleOwner.lifecycleScope.launch {
            nativeAuthPresenter.loadPaymentProducts(onlyShowSubscriptions, clickedIssueId, mutationName, mutationShortcut, issueDate, issueThumbnail)
        }

        // A non-empty message or result code alone is enough to show the error. The cast requires
        // this fragment to be hosted by NativeAuthActivity and fails with another host.
        if (!customerErrorMessage.isNullOrEmpty() || !aboResultCode.isNullOrEmpty()) {
            (requireActivity() as NativeAuthActivity).showAboResultError(customerErrorMessage, aboResultCode)
            // Clearing the fields stops them from being forwarded later through the login button.
            customerErrorMessage = null
            aboResultCode = null
            customerErrorCode = null
        }
    }

    /**
     * Resets billing first, then returns the issue and news item ids with result code 3080 and
     * closes the activity.
     */
    override fun triggerIssueOpening(issueId: String, newsItemId: String?) {
        Logger.d("Billing -> triggerIssueOpening: issueId=$issueId, newsItemId=$newsItemId")
        billingManager.reset()
        val resultIntent = Intent()
        resultIntent.putExtra("BUNDLE_ISSUE_ID", issueId)
        resultIntent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        requireActivity().setResult(3080, resultIntent)
        requireActivity().finish()
    }


    companion object {
        /**
         * Each value is stored under the key that onCreateView reads back. Null strings are stored
         * as null and read back as null.
         */
        fun newInstance(
                clickedIssueId: String?,
                mutationName: String?,
                mutationShortcut: String?,
                date: String?,
                newsItemId: String?,
                thumbnail: String?,
                aboResultCode: String?,
                customerErrorMessage: String?,
                customerErrorCode: String?,
                onlyShowSubscriptions: Boolean,
                appAuthEnabled: Boolean): NativeAuthFragment {
            val fragment = NativeAuthFragment()
            val args = Bundle()
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_MUTATIONNAME", mutationName)
            args.putString("BUNDLE_MUTATION_SHORTCUT", mutationShortcut)
            args.putString("BUNDLE_ISSUEDATE", date)
            args.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            args.putString("BUNDLE_ISSUETHUMBNAIL", thumbnail)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            args.putBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
            args.putBoolean("BUNDLE_APPAUTHENABLED", appAuthEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
