package app.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceType
import app.config.AppConfig
import app.issue.open.AboErrorWrapper
import logging.Logger
import app.util.UrlHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks between the native auth activity and the web auth activity and starts it through the
 * caller's launcher. Nothing is returned, and most entry points start it asynchronously: any
 * result reaches the caller only through that launcher.
 */
class AuthViewManager(private val assetsHelper: AppConfig, private val urlHelper: UrlHelper, private val databaseHelper: DatabaseHelper) {

    private fun launchNativeAuthActivity(
        authActivityResultLauncher: ActivityResultLauncher<Intent>,
        fragment: Fragment,
        aboErrorWrapper: AboErrorWrapper,
        issueId: String,
        mutation: String,
        mutationShortcut: String,
        formattedDate: String,
        newsItemId: String?,
        thumbnail: String,
        isAppAuthEnabled: Boolean,
    ) {
        // Unlike the login-only launches, this passes the issue fields and false as the first
        // boolean.
        authActivityResultLauncher.launch(
            NativeAuthActivity.Companion.createIntent(
                fragment.requireActivity(),
                issueId,
                mutation,
                mutationShortcut,
                formattedDate,
                newsItemId,
                thumbnail,
                aboErrorWrapper.abo_result_code.toString(),
                aboErrorWrapper.customer_error_message,
                aboErrorWrapper.customer_error_code,
                false,
                false,
                isAppAuthEnabled,
            )
        )
    }

    private fun openAuthOrShowGuidance(
        fragment: Fragment,
        tag: String,
        mutationShortcut: String,
        formattedDate: String,
        authActivityResultLauncher: ActivityResultLauncher<Intent>,
        aboErrorWrapper: AboErrorWrapper,
        issueId: String,
        newsItemId: String?,
        isAppAuthEnabled: Boolean,
    ) {
        // Without a configured abo URL the user only gets the "not authorized" hint
        if (assetsHelper.aboUrl.isEmpty()) {
            val userGuidanceBottomSheetFragment: UserGuidanceBottomSheetFragment = UserGuidanceBottomSheetFragment.Companion.newInstance(
                UserGuidanceType.USERGUIDANCE_SHOW_NOTAUTHORIZED
            )
            // No auth activity is launched on this path, so the caller's launcher never receives a
            // result.
            userGuidanceBottomSheetFragment.show(fragment.requireActivity().supportFragmentManager, tag)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                // The web URL is specific to the issue, built from its mutation shortcut and
                // formatted date.
                val createUrl = urlHelper.getIssueBasedAuthUrl(mutationShortcut, formattedDate)
                withContext(Dispatchers.Main) {
                    authActivityResultLauncher.launch(
                        AuthActivity.Companion.createIntent(
                            fragment.requireActivity(),
                            urlHelper.appendErrorMessageToUrl(
                                createUrl,
                                aboErrorWrapper.abo_result_code.toString(),
                                aboErrorWrapper.customer_error_message,
                                aboErrorWrapper.customer_error_code
                            ),
                            issueId,
                            newsItemId
                        )
                    )
                }
            }
        }
    }

    /**
     * Launches the native view without issue data, forwarding the ABO error details with the same
     * booleans as the login-only launch.
     */
    private fun launchNativeAuthNoLogin(
        authActivityResultLauncher: ActivityResultLauncher<Intent>, activity: Activity, aboResultCode: String, customErrorMessage: String?, customErrorCode: String?, isAppAuthEnabled: Boolean
    ) {
        authActivityResultLauncher.launch(
            NativeAuthActivity.Companion.createIntent(
                activity,
                null,
                null,
                null,
                null,
                null,
                null,
                aboResultCode,
                customErrorMessage,
                customErrorCode,
                true,
                false,
                isAppAuthEnabled,
            )
        )
    }

    private fun launchNativeAuthOrLoginFlow(
        authActivityResultLauncher: ActivityResultLauncher<Intent>, activity: Activity, aboResultCode: String, customErrorMessage: String?, customErrorCode: String?, isAppAuthEnabled: Boolean
    ) {
        // Same split as launchNativeAuthOrLoginOnly, but the ABO error details are forwarded so
        // the login page can show them.
        if (isAppAuthEnabled) {
            authActivityResultLauncher.launch(
                NativeAuthActivity.Companion.createIntent(
                    activity,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    aboResultCode,
                    customErrorMessage,
                    customErrorCode,
                    true,
                    false,
                    true,
                )
            )
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val loginOnlyAuthUrl = urlHelper.getLoginOnlyAuthUrl()
                withContext(Dispatchers.Main) {
                    authActivityResultLauncher.launch(
                        AuthActivity.Companion.createIntent(
                            activity, urlHelper.appendErrorMessageToUrl(loginOnlyAuthUrl, aboResultCode, customErrorMessage, customErrorCode), "", null
                        )
                    )
                }
            }
        }
    }

    /**
     * This function opens the auth view for login only: the native auth view if it is enabled,
     * otherwise the web auth view.
     *
     * @param activity                     used to start the AuthView activity.
     * @param registerForActivityResult    activity result launcher used to receive the result of the auth process.
     * @param openedAfterOnboarding        whether the auth view is opened after the onboarding.
     */
    fun openAuthViewWithLoginOnly(
        activity: Activity, registerForActivityResult: ActivityResultLauncher<Intent>, openedAfterOnboarding: Boolean = false
    ) {
        // With the feature enabled, the native view is always shown, whatever the app auth flag.
        // With it disabled, the native view is shown only when app auth is on, and the web view
        // otherwise.
        checkIfNativeAuthViewIsEnabled({ isAppAuthEnabled: Boolean ->
            launchNativeAuthLoginOnly(
                registerForActivityResult, activity, isAppAuthEnabled
            )
        }, { isAppAuthEnabled: Boolean ->
            launchNativeAuthOrLoginOnly(
                registerForActivityResult, activity, openedAfterOnboarding, isAppAuthEnabled
            )
        })
    }

    /**
     * Same as launchNativeAuthNoLogin but with no error details, for a plain login request.
     */
    private fun launchNativeAuthLoginOnly(
        authActivityResultLauncher: ActivityResultLauncher<Intent>, activity: Activity, isAppAuthEnabled: Boolean
    ) {
        authActivityResultLauncher.launch(
            NativeAuthActivity.Companion.createIntent(
                activity,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                true,
                false,
                isAppAuthEnabled,
            )
        )
    }

    /**
     * Launches the native auth view if app auth is enabled, otherwise the web login flow.
     */
    private fun launchNativeAuthOrLoginOnly(
        authActivityResultLauncher: ActivityResultLauncher<Intent>, activity: Activity, openedAfterOnboarding: Boolean, isAppAuthEnabled: Boolean
    ) {
        if (isAppAuthEnabled) {
            // This branch is reached only when isAppAuthEnabled is true, so the literal true
            // matches the flag.
            authActivityResultLauncher.launch(
                NativeAuthActivity.Companion.createIntent(
                    activity, null, null, null, null, null, null, null, null, null, true, false, true
                )
            )
        } else {
            // The URL is built on IO and the launch is moved back to Main. Every web path in this
            // class follows the same pattern.
            CoroutineScope(Dispatchers.IO).launch {
                // openedAfterOnboarding only changes which web URL is used. The native branch
                // above ignores it.
                val authUrl: String = if (!openedAfterOnboarding) {
                    urlHelper.getLoginOnlyAuthUrl()
                } else {
                    urlHelper.getAuthUrlToShowAfterOnboarding()
                }
                withContext(Dispatchers.Main) {
                    authActivityResultLauncher.launch(
                        AuthActivity.Companion.createIntent(activity, authUrl, "", null)
                    )
                }
            }
        }
    }

    /**
     * Opens Auth view for the given issue.
     * @param fragment The fragment from which the authorization process is initiated.
     * @param registerForActivityResult The ActivityResultLauncher is used to handle the result of the authentication view.
     * @param tag The tag is used to identify the fragment in the Fragment Manager.
     * @param issueId The ID of the issue for which the authorization is performed.
     * @param mutationName The mutation name for the specific issue.
     * @param mutationShortcut The mutation shortcut for the specific issue.
     * @param newsItemId The ID of the news item associated with the authorization, if applicable.
     * @param formattedDate The formatted date of the issue.
     * @param thumbnail The thumbnail associated with the issue.
     * @param aboErrorWrapper Wrap of ABO error response properties
     */
    fun openAuthViewForIssue(
        fragment: Fragment,
        registerForActivityResult: ActivityResultLauncher<Intent>,
        tag: String,
        issueId: String,
        mutationName: String,
        mutationShortcut: String,
        newsItemId: String?,
        formattedDate: String,
        thumbnail: String,
        aboErrorWrapper: AboErrorWrapper,
    ) {
        Logger.debug("openAuthViewForIssue(fragment: $fragment, tag: $tag, issueId: $issueId, mutationName: $mutationName, mutationShortcut: $mutationShortcut, newsItemId=$newsItemId, formattedDate: $formattedDate, thumbnail: $thumbnail, aboErrorWrapper: $aboErrorWrapper)")
        // Issue flow: with the feature enabled, the native view gets the full issue data and error
        // details. Otherwise the web view, or a hint, is shown, whatever the app auth flag.
        checkIfNativeAuthViewIsEnabled({ isAppAuthEnabled: Boolean ->
            launchNativeAuthActivity(
                registerForActivityResult,
                fragment,
                aboErrorWrapper,
                issueId,
                mutationName,
                mutationShortcut,
                formattedDate,
                newsItemId,
                thumbnail,
                isAppAuthEnabled,
            )
        }, { isAppAuthEnabled: Boolean ->
            openAuthOrShowGuidance(
                fragment,
                tag,
                mutationShortcut,
                formattedDate,
                registerForActivityResult,
                aboErrorWrapper,
                issueId,
                newsItemId,
                isAppAuthEnabled,
            )
        })
    }

    /**
     * This function opens the native auth view directly, without checking the feature settings.
     *
     * @param activity                     used to start the AuthView activity.
     * @param registerForActivityResult    activity result launcher used to receive the result of the auth process.
     */
    fun openNativeAuthViewWithLoginOnly(activity: Activity, registerForActivityResult: ActivityResultLauncher<Intent>) {
        // Skips the database check and launches synchronously on the caller's thread, always with
        // the app auth flag set to true.
        registerForActivityResult.launch(
            NativeAuthActivity.Companion.createIntent(
                activity, null, null, null, null, null, null, null, null, null, true, false, true
            )
        )
    }

    /**
     * This function opens the auth view with loginOnly set to true. In addition we check if the
     * user has clicked on a deeplink which specifies the kind of login that should be shown.
     *
     * @param activity                     used to start the AuthView activity.
     * @param registerForActivityResult    activity result launcher used to receive the result of the auth process.
     * @param uri                          deep link data to check for specific login options.
     */
    fun openAuthViewFromDeepLink(activity: Activity, registerForActivityResult: ActivityResultLauncher<Intent>, uri: Uri) {
        // Any non-empty value selects the voucher flow. For example, "?voucherOnly=false" still
        // opens voucher-only, while an absent or empty parameter falls back to the normal login.
        val isVoucherOnly: String? = uri.getQueryParameter("voucherOnly")
        if (isVoucherOnly != null && isVoucherOnly.isNotEmpty()) {
            // voucherCode may be null when the link carries no such parameter. It is passed on
            // unchanged.
            openVoucherOnlyAuthView(activity, registerForActivityResult, uri.getQueryParameter("voucherCode"))
        } else {
            openAuthViewWithLoginOnly(activity, registerForActivityResult)
        }
    }

    /**
     * This function  opens the auth view with loginOnly set to true. If there is a logged error that
     * will be displayed at the login page. We ask the user to log in again.
     *
     * @param activity                     activity used to start the AuthView activity.
     * @param registerForActivityResult    activity result launcher used to receive the result of the auth process
     * @param aboResultCode                the result code of the ABO subsystem
     * @param customerErrorMessage         customer error message
     * @param customerErrorCode            customer error code
     */
    fun openAuthViewOnLoginError(
        activity: Activity, registerForActivityResult: ActivityResultLauncher<Intent>, aboResultCode: String, customerErrorMessage: String?, customerErrorCode: String?
    ) {
        checkIfNativeAuthViewIsEnabled({ isAppAuthEnabled: Boolean ->
            launchNativeAuthNoLogin(
                registerForActivityResult, activity, aboResultCode, customerErrorMessage, customerErrorCode, isAppAuthEnabled
            )
        }, { isAppAuthEnabled: Boolean ->
            launchNativeAuthOrLoginFlow(
                registerForActivityResult, activity, aboResultCode, customerErrorMessage, customerErrorCode, isAppAuthEnabled
            )
        })
    }

    /**
     * Reads the application features and abo settings and calls the matching callback
     * with the app auth flag.
     */
    private fun checkIfNativeAuthViewIsEnabled(
        onNativeAuthViewEnabled: (Boolean) -> Unit,
        onNativeAuthViewDisabled: (Boolean) -> Unit
    ) {
        // The features and abo settings are read inside a Main-scoped coroutine, so both
        // callbacks, and any launch they do directly, run on the main thread after the reads
        // finish.
        CoroutineScope(Dispatchers.Main).launch {
            val applicationFeature = databaseHelper.getApplicationFeatures()
            // A missing features record counts as disabled, and so does a missing abo settings
            // record below. An empty database therefore always ends in the disabled callback with
            // false.
            val isFeatureEnabled = applicationFeature?.isNativeAuthViewEnabled == true

            val aboSettings: AboSettings? = databaseHelper.getAboSettings()
            // Both callbacks get this flag. The disabled path still needs it to choose native over
            // web.
            val isAppAuthEnabled = aboSettings?.isAppAuthEnabled == true
            if (isFeatureEnabled) {
                onNativeAuthViewEnabled.invoke(isAppAuthEnabled)
            } else {
                onNativeAuthViewDisabled.invoke(isAppAuthEnabled)
            }
        }
    }

    /**
     * This function opens the auth view for voucher only login.
     *
     * @param activity                     used to start the AuthView activity.
     * @param registerForActivityResult    activity result launcher used to receive the result of the auth process.
     * @param voucherCode                  voucher code to check for specific voucher options.
     */
    fun openVoucherOnlyAuthView(activity: Activity, registerForActivityResult: ActivityResultLauncher<Intent>, voucherCode: String?) {
        // The voucher flow never reads the feature settings: it always opens the web view, even
        // when the native view is enabled.
        CoroutineScope(Dispatchers.IO).launch {
            val authUrl = urlHelper.getVoucherOnlyAuthUrl(voucherCode)
            withContext(Dispatchers.Main) {
                registerForActivityResult.launch(
                    AuthActivity.Companion.createIntent(activity, authUrl, "", null)
                )
            }
        }
    }
}
