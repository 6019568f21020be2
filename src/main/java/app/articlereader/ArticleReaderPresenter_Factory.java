/*
 * Stores nine typed providers and reads one value from each on every get(). It passes them to the
 * constructor in field order: preferences, DataManager, DateUtil, FileUtil, progress bus, audio
 * helper, then the three DAOs. create() forwards to the public constructor with the same order.
 * Building the factory resolves no dependency.
 */
package app.articlereader;

import app.config.PreferencesHelper;
import app.db.dao.AddOnDao;
import app.db.dao.NewsItemDao;
import app.db.dao.SectionDao;
import app.manager.DataManager;
import app.util.DateUtil;
import app.util.FileUtil;
import audio.AudioPlayerHelper;
import bus.RxProgressBus;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the ArticleReaderPresenter (AppComponent2: articleReaderViewModel) from its constructor.
 */
public final class ArticleReaderPresenter_Factory implements Factory<ArticleReaderPresenter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<RxProgressBus> rxProgressBusProvider;
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;
  private final Provider<SectionDao> sectionsDaoProvider;
  private final Provider<NewsItemDao> newsItemDaoProvider;
  private final Provider<AddOnDao> addOnDaoProvider;

  /**
   * Every parameter has a distinct Provider type, so a provider passed in the wrong position fails
   * to compile rather than mixing up dependencies.
   */
  public ArticleReaderPresenter_Factory(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<SectionDao> sectionsDaoProvider, Provider<NewsItemDao> newsItemDaoProvider, Provider<AddOnDao> addOnDaoProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.rxProgressBusProvider = rxProgressBusProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.sectionsDaoProvider = sectionsDaoProvider;
    this.newsItemDaoProvider = newsItemDaoProvider;
    this.addOnDaoProvider = addOnDaoProvider;
  }

  public static ArticleReaderPresenter_Factory create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider, Provider<RxProgressBus> rxProgressBusProvider, Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<SectionDao> sectionsDaoProvider, Provider<NewsItemDao> newsItemDaoProvider, Provider<AddOnDao> addOnDaoProvider) {
    return new ArticleReaderPresenter_Factory(preferencesHelperProvider, dataManagerProvider, dateUtilProvider, fileUtilProvider, rxProgressBusProvider, audioPlayerHelperProvider, sectionsDaoProvider, newsItemDaoProvider, addOnDaoProvider);
  }

  @Override
  public ArticleReaderPresenter get() {
    // A new presenter per call, with each provider asked once. Whether it shares the DataManager
    // or the DAOs with other screens depends on the providers.
    return new ArticleReaderPresenter(preferencesHelperProvider.get(), dataManagerProvider.get(), dateUtilProvider.get(), fileUtilProvider.get(), rxProgressBusProvider.get(), audioPlayerHelperProvider.get(), sectionsDaoProvider.get(), newsItemDaoProvider.get(), addOnDaoProvider.get());
  }
}
