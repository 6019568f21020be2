/*
 * Supplies a BookmarkSyncHelper from AppModule.provideBookmarkSyncHelper, built from a
 * DataManager, a PreferencesHelper and a DateUtil. get() draws one value from each provider in
 * that order and passes them through the static provideProfileService, which throws
 * NullPointerException instead of returning null.
 */
package app.di2;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.network.BookmarkSyncHelper;
import app.util.DateUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileServiceFactory implements Factory<BookmarkSyncHelper> {
  private final AppModule module;

  /**
   * viewProvider supplies the DataManager and userProvider the DateUtil; the field types, not the
   * names, identify them.
   */
  private final Provider<DataManager> viewProvider;

  private final Provider<PreferencesHelper> prefsProvider;

  private final Provider<DateUtil> userProvider;

  public ProfileServiceFactory(AppModule module, Provider<DataManager> viewProvider,
      Provider<PreferencesHelper> prefsProvider, Provider<DateUtil> userProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.prefsProvider = prefsProvider;
    this.userProvider = userProvider;
  }

  public static ProfileServiceFactory create(AppModule module,
      Provider<DataManager> viewProvider, Provider<PreferencesHelper> prefsProvider,
      Provider<DateUtil> userProvider) {
    return new ProfileServiceFactory(module, viewProvider, prefsProvider, userProvider);
  }

  public static BookmarkSyncHelper provideProfileService(AppModule instance, DataManager view,
      PreferencesHelper prefs, DateUtil user) {
    // No BookmarkSyncHelper is stored, so each get() asks the module for one again with freshly
    // resolved inputs.
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkSyncHelper(view, prefs, user));
  }

  @Override
  public BookmarkSyncHelper get() {
    return provideProfileService(module, viewProvider.get(), prefsProvider.get(), userProvider.get());
  }
}
