package at.apa.pdfwlclient.ui.authentification.nativeauth;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.util.DateUtil;
import app.util.UrlHelper;
import onboarding.OnboardingLoginPresenter;

/**
 * Sets the injected fields of LoginFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class LoginFragment_MembersInjector {
    public static void injectOnboardingLoginPresenter(LoginFragment instance, OnboardingLoginPresenter onboardingLoginPresenter) {
        instance.onboardingLoginPresenter = onboardingLoginPresenter;
    }

    public static void injectCredentialHelper(LoginFragment instance, LoginHelper credentialHelper) {
        instance.credentialHelper = credentialHelper;
    }

    public static void injectAssetHelper(LoginFragment instance, AppConfig assetHelper) {
        instance.assetHelper = assetHelper;
    }

    public static void injectUrlHelper(LoginFragment instance, UrlHelper urlHelper) {
        instance.urlHelper = urlHelper;
    }

    public static void injectSessionHelper(LoginFragment instance, DateUtil sessionHelper) {
        instance.sessionHelper = sessionHelper;
    }
}
