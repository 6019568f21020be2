/*
 * Builds an IssueXmlParser by resolving one raw Provider and passing its value to
 * AppModule.provideIssueXmlParser on every get().
 */
package app.di2;

import app.util.DateUtil;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import garraro.IssueXmlParser;
import javax.inject.Provider;

/** Supplies the IssueXmlParser (AppComponent2's cacheHelper) through provideIssueXmlParser on the AppModule. */
public final class ModelModule_ProvideCacheHelperFactory implements Factory<IssueXmlParser> {
    private final AppModule module;
    /**
     * Must yield a DateUtil, the type get() casts its value to; any other type throws
     * ClassCastException there.
     */
    private final Provider networkHelper;

    private ModelModule_ProvideCacheHelperFactory(AppModule module, Provider networkHelper) {
        this.module = module;
        this.networkHelper = networkHelper;
    }

    public static ModelModule_ProvideCacheHelperFactory create(AppModule module, Provider networkHelper) {
        return new ModelModule_ProvideCacheHelperFactory(module, networkHelper);
    }

    @Override
    public IssueXmlParser get() {
        // A null from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideIssueXmlParser((DateUtil) networkHelper.get()));
    }
}
