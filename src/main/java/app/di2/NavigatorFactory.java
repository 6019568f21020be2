/*
 * Produces an IssueOpenNavigator by calling FragmentModule.provideAudioPlayer with an Activity, an
 * IssueOpenManager and an RxAudioPlayerBus, each drawn from its own provider. routerProvider must
 * carry the IssueOpenManager and optionsProvider the RxAudioPlayerBus, because get() casts their
 * values to those types before the call.
 */
package app.di2;

import android.app.Activity;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import event.RxAudioPlayerBus;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorFactory implements Factory<IssueOpenNavigator> {
    private final FragmentModule module;

    private final Provider activityProvider;

    private final Provider routerProvider;

    private final Provider optionsProvider;

    public NavigatorFactory(FragmentModule module, Provider activityProvider, Provider routerProvider, Provider optionsProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.routerProvider = routerProvider;
        this.optionsProvider = optionsProvider;
    }

    public static NavigatorFactory create(FragmentModule module, Provider activityProvider, Provider routerProvider, Provider optionsProvider) {
        return new NavigatorFactory(module, activityProvider, routerProvider, optionsProvider);
    }

    /**
     * Argument order matches provideAudioPlayer: activity, manager, bus. A null navigator throws
     * NullPointerException.
     */
    public static IssueOpenNavigator provideNavigator(FragmentModule module, Activity activity, IssueOpenManager router, RxAudioPlayerBus options) {
        return (IssueOpenNavigator) Preconditions.checkNotNullFromProvides(module.provideAudioPlayer(activity, router, options));
    }

    /**
     * Fetches all three dependencies fresh on each call; no navigator is stored here.
     */
    @Override
    public IssueOpenNavigator get() {
        return provideNavigator(module, (Activity) activityProvider.get(), (IssueOpenManager) routerProvider.get(), (RxAudioPlayerBus) optionsProvider.get());
    }
}
