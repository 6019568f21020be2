package at.apa.pdfwlclient.ui.inappwebview;

import app.util.UrlHelper;

/**
 * Sets the field WeekliActivity is injected with (AppComponent2 calls the setter by its alias name for
 * the field).
 */
public final class WeekliActivity_MembersInjector {
    private WeekliActivity_MembersInjector() {}

    public static void injectNavigationHelper(WeekliActivity instance, UrlHelper value) {
        instance.urlHelper = value;
    }
}
