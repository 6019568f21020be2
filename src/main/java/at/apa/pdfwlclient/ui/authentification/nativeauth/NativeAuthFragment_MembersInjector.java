package at.apa.pdfwlclient.ui.authentification.nativeauth;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.util.UrlHelper;
import billing.BillingManager;

/**
 * Sets the injected fields of NativeAuthFragment for the app component, one static setter a field;
 * the fields are public lateinit properties, so each setter writes the field directly.
 */
public abstract class NativeAuthFragment_MembersInjector {
    public static void injectNativeAuthPresenter(NativeAuthFragment instance, NativeAuthPresenter nativeAuthPresenter) {
        instance.nativeAuthPresenter = nativeAuthPresenter;
    }

    public static void injectUrlHelper(NativeAuthFragment instance, UrlHelper urlHelper) {
        instance.urlHelper = urlHelper;
    }

    public static void injectBillingManager(NativeAuthFragment instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

    public static void injectAssetHelper(NativeAuthFragment instance, AppConfig assetHelper) {
        instance.assetHelper = assetHelper;
    }

    public static void injectLoginHelper(NativeAuthFragment instance, LoginHelper loginHelper) {
        instance.loginHelper = loginHelper;
    }
}
