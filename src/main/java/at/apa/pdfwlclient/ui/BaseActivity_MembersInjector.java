/*
 * Holds one provider per injected field of BaseActivity and, on injectMembers, asks each provider
 * for a value and hands it to the matching static setter. The static setters can also be called
 * directly, without an injector instance. Each setter only assigns its value, so nothing here
 * checks for null or validates what a provider returns.
 */
package at.apa.pdfwlclient.ui;

import app.config.LoginHelper;
import app.util.DateUtil;
import dagger.MembersInjector;
import event.RxConnectionBus;
import event.RxMaintenanceBus;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Fills BaseActivity's five fields (AppComponent2's names: connectivityState = rxConnectionBus,
 * screenState = rxMaintenanceBus, userState = rxStringMessageBus, networkHelper = dateUtil,
 * accountHelper = loginHelper). The app component calls the static inject methods for every
 * activity before the activity's own fields.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    /**
     * The providers are kept unqueried, so no dependency is created until injectMembers runs.
     */
    private final Provider<RxConnectionBus> connectivityStateProvider;
    private final Provider<RxMaintenanceBus> screenStateProvider;
    private final Provider<RxStringMessageBus> userStateProvider;
    private final Provider<DateUtil> networkHelperProvider;
    private final Provider<LoginHelper> accountHelperProvider;

    /**
     * Only stores the providers; none of them is called here.
     */
    public BaseActivity_MembersInjector(Provider<RxConnectionBus> connectivityStateProvider,
            Provider<RxMaintenanceBus> screenStateProvider, Provider<RxStringMessageBus> userStateProvider,
            Provider<DateUtil> networkHelperProvider, Provider<LoginHelper> accountHelperProvider) {
        this.connectivityStateProvider = connectivityStateProvider;
        this.screenStateProvider = screenStateProvider;
        this.userStateProvider = userStateProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.accountHelperProvider = accountHelperProvider;
    }

    /**
     * Each call asks every provider once, in field order. If a provider throws, the fields before
     * it are already set and the later ones stay unset.
     */
    @Override
    public void injectMembers(BaseActivity instance) {
        injectConnectivityState(instance, connectivityStateProvider.get());
        injectScreenState(instance, screenStateProvider.get());
        injectUserState(instance, userStateProvider.get());
        injectNetworkHelper(instance, networkHelperProvider.get());
        injectAccountHelper(instance, accountHelperProvider.get());
    }

    /**
     * Usable without an injector instance; the parameter name differs from the rxConnectionBus
     * field it fills.
     */
    public static void injectConnectivityState(BaseActivity instance, RxConnectionBus connectivityState) {
        instance.rxConnectionBus = connectivityState;
    }

    public static void injectScreenState(BaseActivity instance, RxMaintenanceBus screenState) {
        instance.rxMaintenanceBus = screenState;
    }

    public static void injectUserState(BaseActivity instance, RxStringMessageBus userState) {
        instance.rxStringMessageBus = userState;
    }

    public static void injectNetworkHelper(BaseActivity instance, DateUtil networkHelper) {
        instance.dateUtil = networkHelper;
    }

    public static void injectAccountHelper(BaseActivity instance, LoginHelper accountHelper) {
        instance.loginHelper = accountHelper;
    }
}
