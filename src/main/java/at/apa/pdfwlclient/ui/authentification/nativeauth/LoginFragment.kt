/*
 * Native username/password login screen. It reads issue, news-item and subscription-result values
 * from its arguments, sends credentials to an injected presenter and reacts to its LoginView
 * callbacks. The presenter is attached in onViewCreated and detached in onDestroy. Login and
 * free-day loading run as coroutines in the fragment's lifecycleScope. While a login runs, the
 * form is hidden behind a progress indicator. Error callbacks bring the form back, and success
 * returns the issue and news-item ids to the host activity and closes it.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.config.LoginHelper
import app.databinding.FragmentLoginBinding
import app.util.DateUtil
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BaseFragment
import onboarding.LoginView
import onboarding.OnboardingLoginPresenter
import logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The host activity must be a NativeAuthActivity and a BaseActivity, because onViewCreated and
 * onLoginSuccess cast requireActivity() to those types.
 */
class LoginFragment : BaseFragment(), LoginView {

    @Inject
    lateinit var onboardingLoginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var credentialHelper: LoginHelper

    @Inject
    lateinit var assetHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlHelper

    @Inject
    lateinit var sessionHelper: DateUtil

    /**
     * These are copied from the arguments in onCreateView. Each stays null when its key was not
     * supplied.
     */
    private var clickedIssueId: String? = null
    private var newsItemId: String? = null
    private var aboResultCode: String? = null
    private var customerErrorMessage: String? = null
    private var customerErrorCode: String? = null

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginBinding

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated uses the presenter and helpers.
        component.inject(this)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?, ): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        val args = arguments
        if (args != null) {
            clickedIssueId = args.getString("BUNDLE_ISSUE_ID")
            newsItemId = args.getString("BUNDLE_NEWSITEM_ID")
            aboResultCode = args.getString("BUNDLE_ABO_RESULTCODE")
            customerErrorMessage = args.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            customerErrorCode = args.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
        }
        Logger.debug(
                    "onCreateView: clickedIssueId=" + clickedIssueId
                        + ", newsItemId=" + newsItemId
                        + ", aboResultCode=" + aboResultCode
                        + ", customerErrorMessage=" + customerErrorMessage
                        + ", customerErrorCode=" + customerErrorCode
                ,
                )

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the attach done in onViewCreated.
        onboardingLoginPresenter.detach()
    }

    /**
     * true hides the inputs, links and button and shows progress. false restores the form, but the
     * two links come back only if their URLs are configured, through the update helpers.
     */
    private fun setLoginInProgress(loggingIn: Boolean) {
        if (loggingIn) {
            showProgress()
            viewUtil.hideKeyboard(requireActivity())

            binding.inputContainer.visibility = View.GONE
            binding.firstLink.visibility = View.GONE
            binding.secondLink.visibility = View.GONE
            binding.loginButton.visibility = View.GONE
        } else {
            hideProgress()

            binding.inputContainer.visibility = View.VISIBLE
            binding.loginButton.visibility = View.VISIBLE
            updateFirstLinkVisibility()
            updateSecondLinkVisibility()
        }
    }

    private fun updateFirstLinkVisibility() {
        // The link is shown only when a forgot-password URL is configured, that is, its length is
        // above zero.
        if (assetHelper.loginForgotPwdUrl.length > 0) {
            binding.firstLink.visibility = View.VISIBLE
        } else {
            binding.firstLink.visibility = View.GONE
        }
    }

    private fun updateSecondLinkVisibility() {
        // Same rule as the first link, applied to the register URL.
        if (assetHelper.loginRegisterUserUrl.length > 0) {
            binding.secondLink.visibility = View.VISIBLE
        } else {
            binding.secondLink.visibility = View.GONE
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        // The ?. call skips this when the activity has no support action bar.
        actionBar?.setTitle("")

        // The presenter is attached before the listeners and the free-days load, so its callbacks
        // have a view to reach.
        onboardingLoginPresenter.attach(this)

        // The text stays hidden unless showFreeDays later provides a value.
        binding.freeDaysText.visibility = View.GONE
        binding.firstLink.setOnClickListener { view -> openFirstLink() }
        binding.secondLink.setOnClickListener { view -> openSecondLink() }
        binding.loginButton.setOnClickListener { view -> onLoginClick() }

        updateFirstLinkVisibility()
        updateSecondLinkVisibility()

        // Running in lifecycleScope means this coroutine is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { onboardingLoginPresenter.loadFreeDays() }

        (requireActivity() as NativeAuthActivity).setAboResult(customerErrorMessage, aboResultCode)
    }

    private fun openFirstLink() {
        urlHelper.openUrl(requireActivity(), assetHelper.loginForgotPwdUrl)
    }

    private fun openSecondLink() {
        urlHelper.openUrl(requireActivity(), assetHelper.loginRegisterUserUrl)
    }

    private fun onLoginClick() {
        // The form is hidden before the coroutine starts, so the button can't be tapped again.
        // Only onLoginError or onInvalidInput make it visible again.
        setLoginInProgress(true)

        lifecycleScope.launch {
            // The raw text, blanks included, goes to the presenter unchecked. Bad input comes back
            // through onInvalidInput.
            onboardingLoginPresenter.login(binding.usernameInput.getText().toString(),
                    binding.passwordInput.getText().toString(), )
        }
    }

    @Override
    override fun onLoginError(errorMessage: String) {
        Logger.debug("NativeAuth -> onLoginError: $errorMessage")
        setLoginInProgress(false)
        showError(errorMessage)
    }

    @Override
    override fun onInvalidInput() {
        setLoginInProgress(false)
        showMessage(at.apa.pdfwlclient.whitelabel.R.string.onboarding_login_invalidinput)
    }

    @Override
    override fun onLoginIdle() {
    }

    @Override
    override fun onLoginSuccess() {
        Logger.debug("NativeAuth -> onLoginSuccess")
        val baseActivity: BaseActivity = requireActivity() as BaseActivity
        baseActivity.disposeStringMessageSubscription()

        val data = Intent()
        // Only the issue and news-item ids are returned. The subscription result values are not
        // passed back.
        data.putExtra("BUNDLE_ISSUE_ID", clickedIssueId)
        data.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)

        // The caller receives these extras with result code 3081 once finish() returns control.
        requireActivity().setResult(3081, data)
        requireActivity().finish()
    }

    override fun showFreeDays(freeDaysAsString: String) {
        // The localized format string gets the presenter's text as its single argument. The view
        // is made visible only after the text is set.
        binding.freeDaysText.text = String.format(requireActivity().getString(at.apa.pdfwlclient.whitelabel.R.string.onboarding_login_freedays),
                freeDaysAsString, )
        binding.freeDaysText.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The values go into the arguments Bundle so they survive fragment recreation. The keys
         * must match those read in onCreateView.
         */
        fun newInstance(clickedIssueId: String?,
                newsItemId: String?,
                aboResultCode: String?,
                customerErrorMessage: String?,
                customerErrorCode: String?, ): LoginFragment {
            val loginFragment = LoginFragment()
            val args = Bundle()
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            loginFragment.setArguments(args)
            return loginFragment
        }
    }
}
