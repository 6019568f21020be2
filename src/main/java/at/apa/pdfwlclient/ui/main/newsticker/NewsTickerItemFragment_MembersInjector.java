/*
 * Static setters that each assign one injected value straight to a NewsTickerItemFragment field,
 * with no checks. A setter's name need not match the field or type it fills: injectDeepLinkHelper
 * writes an ImageUtil into imageUtil.
 */
package at.apa.pdfwlclient.ui.main.newsticker;

import app.config.LoginHelper;
import app.newsticker.NewsTickerItemPresenter;
import app.util.ImageUtil;
import app.util.UrlHelper;
import branding.ModelFactory;

/**
 * Sets the fields NewsTickerItemFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class NewsTickerItemFragment_MembersInjector {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private NewsTickerItemFragment_MembersInjector() {}

    public static void injectNavigationHelper(NewsTickerItemFragment instance, UrlHelper value) {
        instance.urlHelper = value;
    }

    public static void injectNewsTickerItemViewModel(NewsTickerItemFragment instance, NewsTickerItemPresenter value) {
        instance.newsTickerItemPresenter = value;
    }

    public static void injectAccountHelper(NewsTickerItemFragment instance, LoginHelper value) {
        instance.loginHelper = value;
    }

    public static void injectDeepLinkHelper(NewsTickerItemFragment instance, ImageUtil value) {
        instance.imageUtil = value;
    }

    public static void injectBuildInfo(NewsTickerItemFragment instance, ModelFactory value) {
        // A ModelFactory is stored in delegateBrandingMethods.
        instance.delegateBrandingMethods = value;
    }
}
