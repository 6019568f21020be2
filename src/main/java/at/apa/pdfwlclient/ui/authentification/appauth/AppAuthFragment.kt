/*
 * Runs the sign-in as a chain of callbacks. The button calls startAuthorization, which fetches the
 * server configuration, resets the saved AuthState and launches the sign-in intent through
 * authorizationLauncher. That result reaches onAuthorizationResult, which exchanges the code for
 * tokens; an access token then starts loginWithAccessToken in the fragment's lifecycle scope.
 * AuthStateManager is updated after each server answer, success or failure. Each failed step logs
 * and hides the loading indicator; all but a missing authorization response also show a message.
 */
package at.apa.pdfwlclient.ui.authentification.appauth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.manager.DataManager
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch
import logging.Logger
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

/**
 * Login through the publisher's OAuth2/OpenID authorization server with AppAuth: the server's
 * configuration is read from its issuer (BuildConfig.AUTH_SERVER_URL), the user signs in on the
 * server's page, the code is exchanged for tokens (kept by AuthStateManager), and the access token
 * logs the user in at the backend. The host activity then finishes with result 3081, as after the
 * password login.
 */
class AppAuthFragment : BaseFragment() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var loginHelper: LoginHelper

    /**
     * Created in onCreate and disposed in onDestroy, so it lives as long as the fragment, not its
     * view.
     */
    private lateinit var authService: AuthorizationService
    private lateinit var authStateManager: AuthStateManager

    /**
     * Registered as the fragment is constructed, because registerForActivityResult must be called
     * before the fragment is created. The returned intent may be null, and onAuthorizationResult
     * handles that.
     */
    private val authorizationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onAuthorizationResult(result.data) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // A shared instance, so the saved auth state outlives this fragment.
        authStateManager = AuthStateManager.getInstance(requireContext())
        authService = AuthorizationService(
            requireContext(),
            AppAuthConfiguration.Builder().setConnectionBuilder(connectionBuilder).build()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_onboarding_page, container, false)
        root.findViewById<TextView>(R.id.onboarding_header).setText(R.string.onboarding_login_header)
        root.findViewById<TextView>(R.id.onboarding_text).setText(R.string.onboarding_login_text)
        val button = root.findViewById<Button>(R.id.onboarding_button)
        button.setText(R.string.appauth_login)
        button.visibility = View.VISIBLE
        button.setOnClickListener { startAuthorization() }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the service's resources once the fragment is gone.
        authService.dispose()
    }

    private fun startAuthorization() {
        showLoading()
        // Asynchronous: the loading indicator stays on until a later step hides it. AppAuth reads
        // the issuer's OpenID discovery document to build the configuration.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(BuildConfig.AUTH_SERVER_URL), { configuration, ex ->
            if (configuration == null) {
                Logger.e(ex, "AppAuth -> fetching the server configuration failed")
                hideLoading()
                // The error text falls back from the description to the error code, then to an
                // empty string.
                showError(ex?.errorDescription ?: ex?.error ?: "")
                return@fetchFromIssuer
            }
            // A fresh state built only from the new configuration replaces any saved one, so it
            // holds no tokens until this sign-in fills them.
            authStateManager.replaceState(AuthState(configuration))
            // Client id and redirect URI come from string resources. AppAuth's builder adds a PKCE
            // code verifier by default, and the token exchange sends it back. The offline_access
            // scope asks for a refresh token as well.
            val request = AuthorizationRequest.Builder(
                configuration,
                getString(R.string.appauth_client_id),
                ResponseTypeValues.CODE,
                Uri.parse(getString(R.string.appauth_redirect_uri))
            ).setScope("openid offline_access").build()
            // The answer comes back through authorizationLauncher into onAuthorizationResult.
            authorizationLauncher.launch(authService.getAuthorizationRequestIntent(request))
        }, connectionBuilder)
    }

    /** The server's answer to the authorization request: exchange its code for the tokens. */
    fun onAuthorizationResult(data: Intent?) {
        // Null data leaves both the response and the exception null; the state is still updated
        // with them.
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val ex = data?.let { AuthorizationException.fromIntent(it) }
        authStateManager.updateAfterAuthorization(response, ex)
        // Without a response there is no code to exchange. Only the loading is hidden and no
        // message is shown, as when data is null.
        if (response == null) {
            Logger.w("AppAuth -> authorization failed: $ex")
            hideLoading()
            return
        }
        // The exchange request is built from the response and its original request, including the
        // code verifier.
        authService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, tokenEx ->
            authStateManager.updateAfterTokenResponse(tokenResponse, tokenEx)
            val accessToken = tokenResponse?.accessToken
            if (accessToken == null) {
                Logger.e(tokenEx, "AppAuth -> token exchange failed")
                hideLoading()
                showError(tokenEx?.errorDescription ?: tokenEx?.error ?: "")
            } else {
                // Launched in lifecycleScope, so the backend call is cancelled if the fragment is
                // destroyed.
                lifecycleScope.launch { loginWithAccessToken(accessToken) }
            }
        }
    }

    private suspend fun loginWithAccessToken(accessToken: String) {
        try {
            // The backend checks the OAuth access token as the abo credentials. A failure throws
            // into the catch below before anything is stored.
            val userInfo = dataManager.verifyLogin(AboCredentials(accessToken = accessToken), loginHelper)
            preferencesHelper.accessToken = accessToken
            // A null aboNo, name or tokenSso is stored as an empty string, while displayName keeps
            // null.
            preferencesHelper.aboNo = userInfo.aboNo ?: ""
            preferencesHelper.aboName = userInfo.name ?: ""
            preferencesHelper.displayName = userInfo.name
            preferencesHelper.tokenSso = userInfo.tokenSso ?: ""
            preferencesHelper.userId = userInfo.userId
            // Called only after all login fields are saved.
            loginHelper.onLoggedIn()
            hideLoading()
            val result = Intent()
            // Passes on the issue and news item ids this fragment was created with; they are null
            // when absent.
            result.putExtra("BUNDLE_ISSUE_ID", arguments?.getString("BUNDLE_ISSUE_ID"))
            result.putExtra("BUNDLE_NEWSITEM_ID", arguments?.getString("BUNDLE_NEWSITEM_ID"))
            // The result is set before finish so that it reaches the caller.
            requireActivity().setResult(3081, result)
            requireActivity().finish()
        } catch (e: Exception) {
            // Nothing was saved yet, so after the error the user can try again from the same
            // button.
            Logger.e(e, "AppAuth -> login at the backend failed")
            hideLoading()
            showError(e.message ?: "")
        }
    }

    companion object {
        /** A build whose authorization server speaks plain http (the stand-in on this machine) connects over http; other builds use https only. */
        private val connectionBuilder: ConnectionBuilder = if (BuildConfig.AUTH_SERVER_URL.startsWith("http://")) ConnectionBuilder { uri ->
            URL(uri.toString()).openConnection() as HttpURLConnection
        } else DefaultConnectionBuilder.INSTANCE

        /**
         * Builds the fragment with its argument bundle. The keys match the extras
         * NativeAuthActivity reads, and in this class only the two ids are read back, in
         * loginWithAccessToken.
         */
        fun newInstance(
            clickedIssueId: String?,
            newsItemId: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?,
        ): AppAuthFragment {
            val fragment = AppAuthFragment()
            val args = Bundle()
            args.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            args.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            args.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            args.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            args.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            fragment.arguments = args
            return fragment
        }
    }
}
