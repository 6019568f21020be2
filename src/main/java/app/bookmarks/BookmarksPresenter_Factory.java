/*
 * Keeps five typed providers and builds a new BookmarksPresenter on each get(). It passes
 * DataManager, DateUtil, PreferencesHelper, StatsManager and the string message bus in that order.
 * create() forwards unchanged to the public constructor. Nothing is read from the providers until
 * get(), so the factory can exist before its dependencies are ready.
 */
package app.bookmarks;

import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Builds the BookmarksPresenter (AppComponent2: bookmarksViewModel) from its constructor.
 */
public final class BookmarksPresenter_Factory implements Factory<BookmarksPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<StatsManager> statsManagerProvider;
  private final Provider<RxStringMessageBus> rxStringMessageBusProvider;

  public BookmarksPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<StatsManager> statsManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.statsManagerProvider = statsManagerProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
  }

  public static BookmarksPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<StatsManager> statsManagerProvider, Provider<RxStringMessageBus> rxStringMessageBusProvider) {
    return new BookmarksPresenter_Factory(dataManagerProvider, dateUtilProvider, preferencesHelperProvider, statsManagerProvider, rxStringMessageBusProvider);
  }

  @Override
  public BookmarksPresenter get() {
    // Each call asks every provider once. A provider that creates instances hands each presenter
    // its own, while a provider of a single instance makes the presenters share it.
    return new BookmarksPresenter(dataManagerProvider.get(), dateUtilProvider.get(), preferencesHelperProvider.get(), statsManagerProvider.get(), rxStringMessageBusProvider.get());
  }
}
