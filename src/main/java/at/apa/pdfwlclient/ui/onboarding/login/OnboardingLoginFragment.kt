/*
 * The login page of the onboarding. Its binding lives from onCreateView to onDestroyView, and the
 * presenter is attached and detached within that span. The presenter reports back through the
 * LoginView callbacks, which hide the progress indicator and either show a message or move the
 * activity to its next page. The free-days line stays hidden until the presenter supplies a text.
 */
package at.apa.pdfwlclient.ui.onboarding.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.databinding.OnboardingLoginBinding
import app.util.UrlHelper
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch
import onboarding.LoginView
import onboarding.OnboardingLoginPresenter
import javax.inject.Inject

/**
 * The login page of the onboarding: user name and password, logged in with the next button
 * (OnboardingLoginPresenter, as LoginFragment does). With both fields left empty the page is
 * passed without a login; a successful login goes on to the next page.
 */
class OnboardingLoginFragment : BaseFragment(), LoginView, OnboardingActivity.Step {

    /**
     * Filled in onCreate, before onViewCreated attaches it.
     */
    @Inject
    lateinit var loginPresenter: OnboardingLoginPresenter

    @Inject
    lateinit var configHelper: AppConfig

    @Inject
    lateinit var urlHelper: UrlHelper

    private var _binding: OnboardingLoginBinding? = null
    /**
     * Throws when used outside the view's lifetime, after _binding is set to null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OnboardingLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before loadFreeDays runs, so showFreeDays can reach this view.
        loginPresenter.attach(this)
        binding.onboardingHeader.setText(R.string.onboarding_login_header)
        binding.onboardingText.setText(R.string.onboarding_login_text)
        // The free-days text, progress indicator and no-connection layout start hidden; the first
        // two are shown only by showFreeDays and during a login.
        binding.onboardingFreedays.visibility = View.GONE
        binding.progressLoading.visibility = View.GONE
        binding.noConnectionLayout.root.visibility = View.GONE
        // An empty URL in the config hides the link.
        binding.onboardingLoginForgotpwd.visibility = if (configHelper.loginForgotPwdUrl.isNotEmpty()) View.VISIBLE else View.GONE
        binding.onboardingLoginRegisterUser.visibility = if (configHelper.loginRegisterUserUrl.isNotEmpty()) View.VISIBLE else View.GONE
        binding.onboardingLoginForgotpwd.setOnClickListener { urlHelper.openUrl(requireActivity(), configHelper.loginForgotPwdUrl) }
        binding.onboardingLoginRegisterUser.setOnClickListener { urlHelper.openUrl(requireActivity(), configHelper.loginRegisterUserUrl) }
        // The view lifecycle scope cancels the load when the view is destroyed, before the binding
        // is released.
        viewLifecycleOwner.lifecycleScope.launch { loginPresenter.loadFreeDays() }
    }

    override fun onDestroyView() {
        loginPresenter.detach()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Returning true tells the activity to wait; it then moves on only when onLoginSuccess calls
     * showNextPage.
     */
    override fun onNextClicked(): Boolean {
        val userName = binding.onbardingUsername.text.toString()
        val password = binding.onbardingPassword.text.toString()
        // With both fields empty the activity moves on without a login. If only one field is
        // empty, the input still goes to the presenter.
        if (userName.isEmpty() && password.isEmpty()) return false
        binding.progressLoading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch { loginPresenter.login(userName, password) }
        return true
    }

    /**
     * Hiding the progress keeps the page open for another try.
     */
    override fun onInvalidInput() {
        binding.progressLoading.visibility = View.GONE
        showMessage(R.string.onboarding_login_invalidinput)
    }

    override fun onLoginError(errorMessage: String) {
        binding.progressLoading.visibility = View.GONE
        showError(errorMessage)
    }

    /**
     * The idle state needs no change on this page.
     */
    override fun onLoginIdle() {
    }

    /**
     * The cast throws ClassCastException if the host is not an OnboardingActivity.
     */
    override fun onLoginSuccess() {
        binding.progressLoading.visibility = View.GONE
        showMessage(R.string.onboarding_login_success)
        (requireActivity() as OnboardingActivity).showNextPage()
    }

    override fun showFreeDays(freeDaysAsString: String) {
        // The presenter's string is filled into the free-days template.
        binding.onboardingFreedays.text = getString(R.string.onboarding_login_freedays, freeDaysAsString)
        binding.onboardingFreedays.visibility = View.VISIBLE
    }
}
