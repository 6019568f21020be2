/*
 * Creates a MainPresenter on demand from eight stored providers; construction only keeps them, and
 * each get() call reads every provider once and hands the values to a new presenter.
 */
package app.reader;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.util.DateUtil;
import app.util.FeedbackHelper;
import app.util.FileUtil;
import dagger.internal.Factory;
import event.RxStringMessageBus;
import javax.inject.Provider;

/**
 * Builds the MainPresenter (AppComponent2: mainViewModel) from its constructor.
 */
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * The field order matches both the constructor and create(), and get() passes the values in the
   * same order: data manager, message bus, preferences, the AppConfig held as
   * assetsHelperProvider, file util, login helper, feedback helper, date util.
   */
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<RxStringMessageBus> messageBusProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<AppConfig> assetsHelperProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<LoginHelper> loginHelperProvider;
  private final Provider<FeedbackHelper> feedbackHelperProvider;
  private final Provider<DateUtil> dateUtilProvider;

  public MainPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> messageBusProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<AppConfig> assetsHelperProvider, Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider, Provider<FeedbackHelper> feedbackHelperProvider, Provider<DateUtil> dateUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.messageBusProvider = messageBusProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.assetsHelperProvider = assetsHelperProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.feedbackHelperProvider = feedbackHelperProvider;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * create() is the static entry point and does nothing beyond calling the constructor with the
   * same eight providers in the same order.
   */
  public static MainPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<RxStringMessageBus> messageBusProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<AppConfig> assetsHelperProvider, Provider<FileUtil> fileUtilProvider, Provider<LoginHelper> loginHelperProvider, Provider<FeedbackHelper> feedbackHelperProvider, Provider<DateUtil> dateUtilProvider) {
    return new MainPresenter_Factory(dataManagerProvider, messageBusProvider, preferencesHelperProvider, assetsHelperProvider, fileUtilProvider, loginHelperProvider, feedbackHelperProvider, dateUtilProvider);
  }

  @Override
  public MainPresenter get() {
    // A new presenter comes back on every call; since the eight parameter types all differ, a
    // provider put in the wrong position would not compile here.
    return new MainPresenter(dataManagerProvider.get(), messageBusProvider.get(), preferencesHelperProvider.get(), assetsHelperProvider.get(), fileUtilProvider.get(), loginHelperProvider.get(), feedbackHelperProvider.get(), dateUtilProvider.get());
  }
}
