package at.apa.pdfwlclient.ui.main.multishelf;

import app.config.AppConfig;
import multishelf.MultiShelfAdapter;
import multishelf.MultiShelfViewModel;

/**
 * Sets the fields MultiShelfFragment declares with @Inject, after the MainBaseFragment ones
 * (AppComponent2 calls each setter by its own alias name for the field).
 */
public final class MultiShelfFragment_MembersInjector {
    private MultiShelfFragment_MembersInjector() {}

    public static void injectMultiShelfViewModel(MultiShelfFragment instance, MultiShelfViewModel value) {
        instance.multiShelfViewModel = value;
    }

    public static void injectConfigHelper(MultiShelfFragment instance, AppConfig value) {
        instance.assetsHelper = value;
    }

    public static void injectMultiShelfAdapter(MultiShelfFragment instance, MultiShelfAdapter value) {
        instance.multiShelfAdapter = value;
    }
}
