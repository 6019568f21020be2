/*
 * Assembles a DatabaseHelper by handing the MpsRoomDb and twenty-three DAOs to
 * AppComponent.databaseHelper. The class keeps one provider per input. get() resolves all
 * twenty-four providers, left to right in the declared order, and passes the values through the
 * static provideDbBoundServices, which throws NullPointerException if the component returns null.
 * Nothing is cached, so every get() rebuilds the argument list and calls databaseHelper again. The
 * constructor, create, the static method and get() all list the inputs in the same order, and must
 * be kept aligned when an input is added or removed.
 */
package app.di2;

import app.db.dao.AboSettingsDao;
import app.db.dao.AddOnDao;
import app.db.dao.ApplicationFeaturesDao;
import app.db.dao.ApplicationSettingsDao;
import app.db.dao.BlockDao;
import app.db.dao.BookmarkDao;
import app.db.dao.CacheObjectDao;
import app.db.dao.ClientUpdateInfoDao;
import app.db.dao.ContentGroupDao;
import app.db.dao.ContentGroupWithItemsDao;
import app.db.dao.DashboardWidgetConfigDao;
import app.db.dao.DeviceDao;
import app.db.dao.IssueDao;
import app.db.dao.LoadableItemDao;
import app.db.dao.MultishelfRowConfigDao;
import app.db.dao.NewsItemDao;
import app.db.dao.PageDao;
import app.db.dao.PodcastProgressDao;
import app.db.dao.RegionDao;
import app.db.dao.RegionGroupDao;
import app.db.dao.RegionGroupWithRegionsDao;
import app.db.dao.SectionDao;
import app.db.dao.SubIssueDao;
import app.manager.DatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbBoundServicesFactory implements Factory<DatabaseHelper> {
  /**
   * Receiver of databaseHelper(...); the DatabaseHelper comes from this component's method, not
   * from a module.
   */
  private final AppComponent component;

  /**
   * Supplies the MpsRoomDb, which is passed first to databaseHelper, ahead of the DAOs.
   */
  private final Provider<MpsRoomDb> dbProvider;

  /**
   * From here on, the field names do not name the DAO each field carries. For example,
   * settingsProvider holds the SubIssueDao, networkProvider the PageDao, bookmarkProvider the
   * DeviceDao and clockProvider the LoadableItemDao. Go by each field's declared type when tracing
   * which DAO reaches which parameter of databaseHelper.
   */
  private final Provider<IssueDao> dbServiceProvider;

  private final Provider<SubIssueDao> settingsProvider;

  private final Provider<PageDao> networkProvider;

  private final Provider<SectionDao> storageProvider;

  private final Provider<AddOnDao> sessionProvider;

  private final Provider<BlockDao> articleRepoProvider;

  private final Provider<NewsItemDao> syncProvider;

  /**
   * The DeviceDao, RegionDao, LoadableItemDao and IssueDao types taken here are also what
   * ContextComponentFactory, SearchServiceFactory, CacheServiceFactory and ViewServiceFactory in
   * this document produce from a Context.
   */
  private final Provider<DeviceDao> bookmarkProvider;

  private final Provider<RegionDao> cacheProvider;

  private final Provider<RegionGroupDao> authProvider;

  private final Provider<RegionGroupWithRegionsDao> downloadProvider;

  private final Provider<BookmarkDao> pageRepoProvider;

  private final Provider<ClientUpdateInfoDao> paymentProvider;

  private final Provider<ApplicationSettingsDao> searchProvider;

  private final Provider<AboSettingsDao> contentProvider;

  private final Provider<ApplicationFeaturesDao> readerProvider;

  private final Provider<DashboardWidgetConfigDao> notificationProvider;

  private final Provider<MultishelfRowConfigDao> prefsProvider;

  private final Provider<PodcastProgressDao> logProvider;

  private final Provider<CacheObjectDao> mapperProvider;

  private final Provider<ContentGroupDao> drawerProvider;

  private final Provider<LoadableItemDao> clockProvider;

  private final Provider<ContentGroupWithItemsDao> configProvider;

  /**
   * Stores the providers without calling any of them; no DAO or database is touched until get()
   * runs.
   */
  public DbBoundServicesFactory(AppComponent component, Provider<MpsRoomDb> dbProvider,
      Provider<IssueDao> dbServiceProvider, Provider<SubIssueDao> settingsProvider,
      Provider<PageDao> networkProvider, Provider<SectionDao> storageProvider,
      Provider<AddOnDao> sessionProvider, Provider<BlockDao> articleRepoProvider,
      Provider<NewsItemDao> syncProvider, Provider<DeviceDao> bookmarkProvider,
      Provider<RegionDao> cacheProvider, Provider<RegionGroupDao> authProvider,
      Provider<RegionGroupWithRegionsDao> downloadProvider, Provider<BookmarkDao> pageRepoProvider,
      Provider<ClientUpdateInfoDao> paymentProvider, Provider<ApplicationSettingsDao> searchProvider,
      Provider<AboSettingsDao> contentProvider, Provider<ApplicationFeaturesDao> readerProvider,
      Provider<DashboardWidgetConfigDao> notificationProvider,
      Provider<MultishelfRowConfigDao> prefsProvider, Provider<PodcastProgressDao> logProvider,
      Provider<CacheObjectDao> mapperProvider, Provider<ContentGroupDao> drawerProvider,
      Provider<LoadableItemDao> clockProvider,
      Provider<ContentGroupWithItemsDao> configProvider) {
    this.component = component;
    this.dbProvider = dbProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
    this.articleRepoProvider = articleRepoProvider;
    this.syncProvider = syncProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.cacheProvider = cacheProvider;
    this.authProvider = authProvider;
    this.downloadProvider = downloadProvider;
    this.pageRepoProvider = pageRepoProvider;
    this.paymentProvider = paymentProvider;
    this.searchProvider = searchProvider;
    this.contentProvider = contentProvider;
    this.readerProvider = readerProvider;
    this.notificationProvider = notificationProvider;
    this.prefsProvider = prefsProvider;
    this.logProvider = logProvider;
    this.mapperProvider = mapperProvider;
    this.drawerProvider = drawerProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static entry point equivalent to the constructor. Its parameter list mirrors the constructor
   * exactly, so any change to the inputs has to be repeated here.
   */
  public static DbBoundServicesFactory create(AppComponent component, Provider<MpsRoomDb> dbProvider,
      Provider<IssueDao> dbServiceProvider, Provider<SubIssueDao> settingsProvider,
      Provider<PageDao> networkProvider, Provider<SectionDao> storageProvider,
      Provider<AddOnDao> sessionProvider, Provider<BlockDao> articleRepoProvider,
      Provider<NewsItemDao> syncProvider, Provider<DeviceDao> bookmarkProvider,
      Provider<RegionDao> cacheProvider, Provider<RegionGroupDao> authProvider,
      Provider<RegionGroupWithRegionsDao> downloadProvider, Provider<BookmarkDao> pageRepoProvider,
      Provider<ClientUpdateInfoDao> paymentProvider, Provider<ApplicationSettingsDao> searchProvider,
      Provider<AboSettingsDao> contentProvider, Provider<ApplicationFeaturesDao> readerProvider,
      Provider<DashboardWidgetConfigDao> notificationProvider,
      Provider<MultishelfRowConfigDao> prefsProvider, Provider<PodcastProgressDao> logProvider,
      Provider<CacheObjectDao> mapperProvider, Provider<ContentGroupDao> drawerProvider,
      Provider<LoadableItemDao> clockProvider,
      Provider<ContentGroupWithItemsDao> configProvider) {
    return new DbBoundServicesFactory(component, dbProvider, dbServiceProvider, settingsProvider, networkProvider, storageProvider, sessionProvider, articleRepoProvider, syncProvider, bookmarkProvider, cacheProvider, authProvider, downloadProvider, pageRepoProvider, paymentProvider, searchProvider, contentProvider, readerProvider, notificationProvider, prefsProvider, logProvider, mapperProvider, drawerProvider, clockProvider, configProvider);
  }

  /**
   * Usable without providers when every value is already resolved. The parameter names reuse the
   * field names and, like them, do not describe the DAO types. Values are matched purely by
   * position, so any reordering must be applied to this list, the call below and get() alike.
   */
  public static DatabaseHelper provideDbBoundServices(AppComponent instance, MpsRoomDb db,
      IssueDao dbService, SubIssueDao settings, PageDao networkHelper, SectionDao storage,
      AddOnDao session, BlockDao articleRepo, NewsItemDao sync, DeviceDao bookmark,
      RegionDao cache, RegionGroupDao auth, RegionGroupWithRegionsDao download, BookmarkDao pageRepo,
      ClientUpdateInfoDao payment, ApplicationSettingsDao search, AboSettingsDao content,
      ApplicationFeaturesDao reader, DashboardWidgetConfigDao notification,
      MultishelfRowConfigDao prefs, PodcastProgressDao log, CacheObjectDao mapper,
      ContentGroupDao drawer, LoadableItemDao clock, ContentGroupWithItemsDao config) {
    // Any null return from databaseHelper raises NullPointerException here, so callers of get()
    // receive either a DatabaseHelper or an exception. ProgressServiceFactory in this document
    // takes a DatabaseHelper as one of its inputs.
    return Preconditions.checkNotNullFromProvides(instance.databaseHelper(db, dbService, settings, networkHelper, storage, session, articleRepo, sync, bookmark, cache, auth, download, pageRepo, payment, search, content, reader, notification, prefs, log, mapper, drawer, clock, config));
  }

  /**
   * Each call resolves all twenty-four providers, in the written order from dbProvider to
   * configProvider, before databaseHelper is invoked. If any provider throws, the later providers
   * are not called and no DatabaseHelper is built. Because nothing is cached, repeated calls
   * repeat this whole sequence; whether the returned DAOs are shared instances depends on the
   * providers' own bindings.
   */
  @Override
  public DatabaseHelper get() {
    return provideDbBoundServices(component, dbProvider.get(), dbServiceProvider.get(), settingsProvider.get(), networkProvider.get(), storageProvider.get(), sessionProvider.get(), articleRepoProvider.get(), syncProvider.get(), bookmarkProvider.get(), cacheProvider.get(), authProvider.get(), downloadProvider.get(), pageRepoProvider.get(), paymentProvider.get(), searchProvider.get(), contentProvider.get(), readerProvider.get(), notificationProvider.get(), prefsProvider.get(), logProvider.get(), mapperProvider.get(), drawerProvider.get(), clockProvider.get(), configProvider.get());
  }
}
