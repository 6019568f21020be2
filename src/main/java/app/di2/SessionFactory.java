/*
 * Supplies a Session from AppComponent.session, built with a Context and a DateUtil taken from two
 * providers; get() resolves both on each call.
 */
package app.di2;

import android.content.Context;
import app.session.Session;
import app.util.DateUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionFactory implements Factory<Session> {
    private final AppComponent module;

    private final Provider contextProvider;

    /**
     * Must yield a DateUtil; its value is cast to that type in get().
     */
    private final Provider userProvider;

    public SessionFactory(AppComponent module, Provider contextProvider, Provider userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static SessionFactory create(AppComponent module, Provider contextProvider, Provider userProvider) {
        return new SessionFactory(module, contextProvider, userProvider);
    }

    /**
     * Arguments reach session in the order Context, DateUtil; a null Session throws
     * NullPointerException.
     */
    public static Session provideSession(AppComponent module, Context context, DateUtil user) {
        return (Session) Preconditions.checkNotNullFromProvides(module.session(context, user));
    }

    @Override
    public Session get() {
        return provideSession(module, (Context) contextProvider.get(), (DateUtil) userProvider.get());
    }
}
