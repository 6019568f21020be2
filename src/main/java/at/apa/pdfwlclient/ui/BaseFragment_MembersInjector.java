package at.apa.pdfwlclient.ui;

import app.util.ViewUtil;
import event.RxConnectionBus;
import event.RxMaintenanceBus;

/**
 * Sets the fields BaseFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class BaseFragment_MembersInjector {
    private BaseFragment_MembersInjector() {}

    public static void injectConnectivityState(BaseFragment instance, RxConnectionBus value) {
        instance.rxConnectionBus = value;
    }

    public static void injectScreenState(BaseFragment instance, RxMaintenanceBus value) {
        instance.rxMaintenanceBus = value;
    }

    public static void injectMessageHelper(BaseFragment instance, ViewUtil value) {
        instance.viewUtil = value;
    }
}
