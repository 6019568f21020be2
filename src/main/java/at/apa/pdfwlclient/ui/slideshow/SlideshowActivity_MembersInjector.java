/*
 * Writes each object the app component supplies into its SlideshowActivity field, with one static
 * setter per field. The setter names and field names do not match, so the parameter type is what
 * tells you what each field holds.
 */
package at.apa.pdfwlclient.ui.slideshow;

import app.config.AppConfig;
import app.config.PreferencesHelper;
import app.util.FileUtil;
import app.util.ViewUtil;

/**
 * Sets the fields SlideshowActivity declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class SlideshowActivity_MembersInjector {
    /**
     * The private constructor means only the static setters are ever used.
     */
    private SlideshowActivity_MembersInjector() {}

    public static void injectSlideshowViewModel(SlideshowActivity instance, SlideshowPresenter value) {
        instance.slideshowPresenter = value;
    }

    public static void injectConfigHelper(SlideshowActivity instance, AppConfig value) {
        instance.appConfig = value;
    }

    /**
     * The PreferencesHelper goes into the field named navigationHelper. A lookup by the setter's
     * name would find nothing.
     */
    public static void injectPreferencesHelper(SlideshowActivity instance, PreferencesHelper value) {
        instance.navigationHelper = value;
    }

    public static void injectMessageHelper(SlideshowActivity instance, ViewUtil value) {
        instance.viewUtil = value;
    }

    public static void injectFileHelper(SlideshowActivity instance, FileUtil value) {
        instance.fileUtil = value;
    }
}
