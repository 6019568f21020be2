package at.apa.pdfwlclient.ui.onboarding.privacy;

import app.config.PreferencesHelper;

/**
 * Sets the injected fields of OnboardingPrivacyFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class OnboardingPrivacyFragment_MembersInjector {
    public static void injectPreferencesHelper(OnboardingPrivacyFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
