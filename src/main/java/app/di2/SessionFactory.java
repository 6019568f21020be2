package app.di2;

import android.content.Context;
import app.session.Session;
import app.util.DateUtil;
import pa.a_2;
import z6.b_2;
import z6.d_2;

/**
 * Builds a Session from a Context and a DateUtil through the session method of the AppComponent.
 */
public final class SessionFactory implements b_2 {
    private final AppComponent module;

    private final a_2 contextProvider;

    private final a_2 userProvider;

    public SessionFactory(AppComponent module, a_2 contextProvider, a_2 userProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
    }

    public static SessionFactory create(AppComponent module, a_2 contextProvider, a_2 userProvider) {
        return new SessionFactory(module, contextProvider, userProvider);
    }

    public static Session provideSession(AppComponent module, Context context, DateUtil user) {
        return (Session) d_2.d(module.session(context, user));
    }

    @Override
    public Session get() {
        // The Context provider is read first, then userProvider, which must yield a DateUtil.
        // Nothing is cached between calls.
        return provideSession(module, (Context) contextProvider.get(), (DateUtil) userProvider.get());
    }
}
