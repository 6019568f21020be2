/*
 * Exposes the OAuth2TokenRetrofitHelper from AppComponent.oauth2TokenRetrofitHelper() as a
 * Factory; it has no inputs beyond the module, so get() just forwards.
 */
package app.di2;

import app.network.OAuth2TokenRetrofitHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFactory implements Factory<OAuth2TokenRetrofitHelper> {
    private final AppComponent module;

    public UserFactory(AppComponent module) {
        this.module = module;
    }

    public static UserFactory create(AppComponent module) {
        return new UserFactory(module);
    }

    /**
     * A null helper from the module throws NullPointerException.
     */
    public static OAuth2TokenRetrofitHelper provideUser(AppComponent module) {
        return (OAuth2TokenRetrofitHelper) Preconditions.checkNotNullFromProvides(module.oauth2TokenRetrofitHelper());
    }

    @Override
    public OAuth2TokenRetrofitHelper get() {
        return provideUser(module);
    }
}
