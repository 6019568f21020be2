/*
 * Assigns the AuthViewManager, PaidContentManager and RxConnectionBus fields of a WidgetView
 * through static single-assignment methods that check nothing, so null is stored as given and a
 * later call overwrites an earlier one.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.manager.AuthViewManager;
import event.RxConnectionBus;
import paidcontent.PaidContentManager;

public abstract class WidgetViewInjector {
    public static void injectAuthViewManager(WidgetView widgetView, AuthViewManager authViewManager) {
        widgetView.authViewManager = authViewManager;
    }

    public static void injectPaidContentManager(WidgetView widgetView, PaidContentManager paidContentManager) {
        widgetView.paidContentManager = paidContentManager;
    }

    public static void injectRxConnectionBus(WidgetView widgetView, RxConnectionBus rxConnectionBus) {
        widgetView.rxConnectionBus = rxConnectionBus;
    }
}
