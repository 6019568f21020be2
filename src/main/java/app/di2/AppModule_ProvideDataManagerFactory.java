/*
 * A Dagger Factory that builds a new DataManager on every get(). It calls get() once on each of
 * its six stored providers and casts each result to the constructor parameter it fills. No
 * instance is cached, so sharing one DataManager needs scoping outside this class.
 */
package app.di2;

import androidx.work.WorkManager;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.manager.DatabaseHelper;
import app.util.DateUtil;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds the DataManager. AppComponent2 hands it eleven fields; DataManager is built from six of
 * them: repository (ApiService), issueStorage (OAuth2TokenApiService), apiManager (DatabaseHelper),
 * preferencesHelper, workManager and networkHelper (DateUtil). The other five (downloadClient,
 * configHelper, deviceHelper, networkStatus, linkHandler) are not read.
 */
public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
    /**
     * These are raw Provider types, so nothing at compile time ties a provider to the type get()
     * casts it to.
     */
    private final Provider repositoryProvider;
    private final Provider preferencesHelperProvider;
    private final Provider apiManagerProvider;
    private final Provider networkHelperProvider;
    private final Provider workManagerProvider;
    private final Provider issueStorageProvider;

    /**
     * Private, so create is the only way in; create drops the module and five of its providers
     * before calling this.
     */
    private AppModule_ProvideDataManagerFactory(Provider repositoryProvider, Provider preferencesHelperProvider,
            Provider apiManagerProvider, Provider networkHelperProvider, Provider workManagerProvider,
            Provider issueStorageProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.workManagerProvider = workManagerProvider;
        this.issueStorageProvider = issueStorageProvider;
    }

    /**
     * Argument order is the caller's contract. Counting providers after the module, the fifth is
     * stored as networkHelperProvider and later cast to DateUtil, and the tenth becomes
     * workManagerProvider.
     */
    public static AppModule_ProvideDataManagerFactory create(AppComponent module, Provider repositoryProvider,
            Provider downloadClientProvider, Provider preferencesHelperProvider, Provider apiManagerProvider,
            Provider networkHelperProvider, Provider configHelperProvider, Provider deviceHelperProvider,
            Provider networkStatusProvider, Provider linkHandlerProvider, Provider workManagerProvider,
            Provider issueStorageProvider) {
        return new AppModule_ProvideDataManagerFactory(repositoryProvider, preferencesHelperProvider, apiManagerProvider,
                networkHelperProvider, workManagerProvider, issueStorageProvider);
    }

    @Override
    public DataManager get() {
        // The constructor order differs from the field order: ApiService, OAuth2TokenApiService,
        // DatabaseHelper, PreferencesHelper, WorkManager, DateUtil. A provider that yields another
        // type throws ClassCastException here, at injection time rather than compile time.
        return new DataManager((ApiService) repositoryProvider.get(), (OAuth2TokenApiService) issueStorageProvider.get(),
                (DatabaseHelper) apiManagerProvider.get(), (PreferencesHelper) preferencesHelperProvider.get(),
                (WorkManager) workManagerProvider.get(), (DateUtil) networkHelperProvider.get());
    }
}
