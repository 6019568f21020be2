package at.apa.pdfwlclient.ui.onboarding.login;

import app.config.AppConfig;
import app.util.UrlHelper;
import onboarding.OnboardingLoginPresenter;

/**
 * Sets the injected fields of OnboardingLoginFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class OnboardingLoginFragment_MembersInjector {
    public static void injectLoginPresenter(OnboardingLoginFragment instance, OnboardingLoginPresenter loginPresenter) {
        instance.loginPresenter = loginPresenter;
    }

    public static void injectConfigHelper(OnboardingLoginFragment instance, AppConfig configHelper) {
        instance.configHelper = configHelper;
    }

    public static void injectUrlHelper(OnboardingLoginFragment instance, UrlHelper urlHelper) {
        instance.urlHelper = urlHelper;
    }
}
