package app.di2;

import android.app.Activity;
import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenNavigator;
import event.RxAudioPlayerBus;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds an IssueOpenNavigator through provideAudioPlayer on the fragment module.
 */
public final class NavigatorFactory implements b_2 {
    private final FragmentModule module;

    private final a_2 activityProvider;

    private final a_2 routerProvider;

    private final a_2 optionsProvider;

    public NavigatorFactory(FragmentModule module, a_2 activityProvider, a_2 routerProvider, a_2 optionsProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.routerProvider = routerProvider;
        this.optionsProvider = optionsProvider;
    }

    public static NavigatorFactory create(FragmentModule module, a_2 activityProvider, a_2 routerProvider, a_2 optionsProvider) {
        return new NavigatorFactory(module, activityProvider, routerProvider, optionsProvider);
    }

    public static IssueOpenNavigator provideNavigator(FragmentModule module, Activity activity, IssueOpenManager router, RxAudioPlayerBus options) {
        return (IssueOpenNavigator) d_2.d(module.provideAudioPlayer(activity, router, options));
    }

    @Override
    public IssueOpenNavigator get() {
        // activityProvider must yield an Activity, routerProvider an IssueOpenManager and
        // optionsProvider an RxAudioPlayerBus. They are read in that order on every call.
        return provideNavigator(module, (Activity) activityProvider.get(), (IssueOpenManager) routerProvider.get(), (RxAudioPlayerBus) optionsProvider.get());
    }
}
