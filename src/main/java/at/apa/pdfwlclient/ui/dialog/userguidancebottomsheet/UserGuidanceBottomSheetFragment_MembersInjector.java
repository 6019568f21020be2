package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import app.config.PreferencesHelper;

/**
 * Sets the fields UserGuidanceBottomSheetFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class UserGuidanceBottomSheetFragment_MembersInjector {
    private UserGuidanceBottomSheetFragment_MembersInjector() {}

    public static void injectPreferencesHelper(UserGuidanceBottomSheetFragment instance, PreferencesHelper value) {
        instance.preferencesHelper = value;
    }
}
