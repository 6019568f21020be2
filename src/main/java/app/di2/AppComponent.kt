/*
 * A hand-written provider class holding the Application. It lazily opens one Room database and
 * hands out its DAOs, builds the DatabaseHelper from a database and DAOs passed in, and creates
 * the Retrofit helpers and API services for the backend, maintenance-status and OAuth2-token
 * endpoints. It also supplies WorkManager, NetworkHelper and NotificationUtil. The cached database
 * is the only state kept here. maintenanceApiService needs a DatabaseHelper, so the database and
 * DAOs must be built before it.
 */
package app.di2

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import app.config.AppConfig
import app.config.PreferencesHelper
import app.manager.DatabaseHelper
import app.network.MaintenanceRetrofitHelper
import app.network.OAuth2TokenRetrofitHelper
import app.network.RetrofitHelper
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import connectivity.NetworkHelper
import event.RxConnectionBus
import kotlinx.coroutines.runBlocking
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import notification.NotificationUtil
import app.db.dao.IssueDao
import app.db.dao.SubIssueDao
import app.db.dao.PageDao
import app.db.dao.SectionDao
import app.db.dao.AddOnDao
import app.db.dao.BlockDao
import app.db.dao.NewsItemDao
import app.db.dao.DeviceDao
import app.db.dao.RegionDao
import app.db.dao.RegionGroupDao
import app.db.dao.RegionGroupWithRegionsDao
import app.db.dao.BookmarkDao
import app.db.dao.ClientUpdateInfoDao
import app.db.dao.ApplicationSettingsDao
import app.db.dao.AboSettingsDao
import app.db.dao.ApplicationFeaturesDao
import app.db.dao.DashboardWidgetConfigDao
import app.db.dao.MultishelfRowConfigDao
import app.db.dao.PodcastProgressDao
import app.db.dao.CacheObjectDao
import app.db.dao.ContentGroupDao
import app.db.dao.LoadableItemDao
import app.db.dao.ContentGroupWithItemsDao

/**
 * The app-level module that the factories in this package name AppComponent (AppComponent2 calls
 * it AppModule, APAWlApp builds it with the application): the Room database and its DAOs, the
 * DatabaseHelper over them, WorkManager and the NotificationUtil. Plain class, no annotation
 * processing: the factories call these methods directly.
 */
class AppComponent(private val application: Application) {

    /**
     * Null until the first mpsRoomDb call stores the built database. After that every DAO method
     * reads through this one instance.
     */
    private var roomDb: MpsRoomDb? = null

    /**
     * Returns the Application itself, so the Context handed to the factories lives as long as the
     * app.
     */
    fun context(): Context = application

    /**
     * One Room database per module, opened on the first request (AppComponent2's issueApi, the
     * first argument of the DatabaseHelper); every DAO below comes from it.
     */
    fun mpsRoomDb(context: Context): MpsRoomDb =
        roomDb ?: Room.databaseBuilder(context.applicationContext, MpsRoomDb::class.java, DATABASE_NAME)
            .build().also { roomDb = it }

    /**
     * Each DAO method goes through mpsRoomDb, so whichever DAO is requested first opens the
     * database. Once it is open the context argument is ignored: issueDao(activity) after
     * pageDao(app) still returns a DAO of the database built from the application context.
     */
    fun issueDao(context: Context): IssueDao = mpsRoomDb(context).issueDao()
    fun subIssueDao(context: Context): SubIssueDao = mpsRoomDb(context).subIssueDao()
    fun pageDao(context: Context): PageDao = mpsRoomDb(context).pageDao()
    fun sectionDao(context: Context): SectionDao = mpsRoomDb(context).sectionDao()
    fun addOnDao(context: Context): AddOnDao = mpsRoomDb(context).addOnDao()
    fun blockDao(context: Context): BlockDao = mpsRoomDb(context).blockDao()
    fun newsItemDao(context: Context): NewsItemDao = mpsRoomDb(context).newsItemDao()
    fun deviceDao(context: Context): DeviceDao = mpsRoomDb(context).deviceDao()
    fun regionDao(context: Context): RegionDao = mpsRoomDb(context).regionDao()
    fun regionGroupDao(context: Context): RegionGroupDao = mpsRoomDb(context).regionGroupDao()
    fun regionGroupWithRegionsDao(context: Context): RegionGroupWithRegionsDao = mpsRoomDb(context).regionGroupWithRegionsDao()
    fun bookmarkDao(context: Context): BookmarkDao = mpsRoomDb(context).bookmarkDao()
    fun clientUpdateInfoDao(context: Context): ClientUpdateInfoDao = mpsRoomDb(context).clientUpdateInfoDao()
    fun applicationSettingsDao(context: Context): ApplicationSettingsDao = mpsRoomDb(context).applicationSettingsDao()
    fun aboSettingsDao(context: Context): AboSettingsDao = mpsRoomDb(context).aboSettingsDao()
    fun applicationFeaturesDao(context: Context): ApplicationFeaturesDao = mpsRoomDb(context).applicationFeaturesDao()
    fun dashboardWidgetConfigDao(context: Context): DashboardWidgetConfigDao = mpsRoomDb(context).dashboardWidgetConfigDao()
    fun multishelfRowConfigDao(context: Context): MultishelfRowConfigDao = mpsRoomDb(context).multishelfRowConfigDao()
    fun podcastProgressDao(context: Context): PodcastProgressDao = mpsRoomDb(context).podcastProgressDao()
    fun cacheObjectDao(context: Context): CacheObjectDao = mpsRoomDb(context).cacheObjectDao()
    fun contentGroupDao(context: Context): ContentGroupDao = mpsRoomDb(context).contentGroupDao()
    fun loadableItemDao(context: Context): LoadableItemDao = mpsRoomDb(context).loadableItemDao()
    fun contentGroupWithItemsDao(context: Context): ContentGroupWithItemsDao = mpsRoomDb(context).contentGroupWithItemsDao()

    /**
     * Only forwards its twenty-four arguments (the database plus twenty-three DAOs) to the
     * DatabaseHelper constructor in the same order. Nothing here checks that db is the database
     * the DAOs came from.
     */
    fun databaseHelper(
        db: MpsRoomDb, issueDao: IssueDao, subIssueDao: SubIssueDao, pageDao: PageDao,
        sectionDao: SectionDao, addOnDao: AddOnDao, blockDao: BlockDao, newsItemDao: NewsItemDao,
        deviceDao: DeviceDao, regionDao: RegionDao, regionGroupDao: RegionGroupDao,
        regionGroupWithRegionsDao: RegionGroupWithRegionsDao, bookmarkDao: BookmarkDao,
        clientUpdateInfoDao: ClientUpdateInfoDao, applicationSettingsDao: ApplicationSettingsDao,
        aboSettingsDao: AboSettingsDao, applicationFeaturesDao: ApplicationFeaturesDao,
        dashboardWidgetConfigDao: DashboardWidgetConfigDao, multishelfRowConfigDao: MultishelfRowConfigDao,
        podcastProgressDao: PodcastProgressDao, cacheObjectDao: CacheObjectDao, contentGroupDao: ContentGroupDao,
        loadableItemDao: LoadableItemDao, contentGroupWithItemsDao: ContentGroupWithItemsDao
    ): DatabaseHelper = DatabaseHelper(
        db, issueDao, subIssueDao, pageDao, sectionDao, addOnDao, blockDao, newsItemDao, deviceDao,
        regionDao, regionGroupDao, regionGroupWithRegionsDao, bookmarkDao, clientUpdateInfoDao,
        applicationSettingsDao, aboSettingsDao, applicationFeaturesDao, dashboardWidgetConfigDao,
        multishelfRowConfigDao, podcastProgressDao, cacheObjectDao, contentGroupDao, loadableItemDao,
        contentGroupWithItemsDao
    )

    /**
     * WorkManager.getInstance returns the process-wide WorkManager, so repeated calls share one
     * instance even though nothing is cached here.
     */
    fun workManager(context: Context): WorkManager = WorkManager.getInstance(context)

    /** The backend's Retrofit builder (AppComponent2's database). */
    fun retrofitHelper(): RetrofitHelper = RetrofitHelper()

    /** The backend's REST API, with the device's auth on every call (AppComponent2's repository). */
    fun apiService(retrofitHelper: RetrofitHelper, preferencesHelper: PreferencesHelper, assetsHelper: AppConfig): ApiService =
        retrofitHelper.createRetrofit(application, preferencesHelper, assetsHelper).create(ApiService::class.java)

    /** The maintenance-status client (the factories call it HttpClient). */
    fun httpClient(): MaintenanceRetrofitHelper = MaintenanceRetrofitHelper()

    /** Built once the settings hold the maintenance status credentials it sends. */
    fun maintenanceApiService(retrofitHelper: MaintenanceRetrofitHelper, databaseHelper: DatabaseHelper): MaintenanceApiService =
        runBlocking { retrofitHelper.buildRetrofitHelper(application, databaseHelper) }.create(MaintenanceApiService::class.java)

    /**
     * Returns a new helper on each call; the next method builds the token service from it.
     */
    fun oauth2TokenRetrofitHelper(): OAuth2TokenRetrofitHelper = OAuth2TokenRetrofitHelper()

    /**
     * Calls createOAuth2Retrofit with only the Application, then Retrofit's create builds an
     * implementation of the OAuth2TokenApiService interface. Each call repeats both steps.
     */
    fun oauth2TokenApiService(retrofitHelper: OAuth2TokenRetrofitHelper): OAuth2TokenApiService =
        retrofitHelper.createOAuth2Retrofit(application).create(OAuth2TokenApiService::class.java)

    /**
     * Passes its three arguments straight to NetworkHelper's constructor and returns a new
     * instance on every call.
     */
    fun networkHelper(context: Context, appConfig: AppConfig, rxConnectionBus: RxConnectionBus): NetworkHelper =
        NetworkHelper(context, appConfig, rxConnectionBus)

    /**
     * Builds a new NotificationUtil from the Application on each call. No instance is kept here.
     */
    fun analytics(): NotificationUtil = NotificationUtil(application)

    /**
     * Keeps the database file name private to this class; mpsRoomDb is where it is used.
     */
    private companion object {
        // The Room file name. Changing it makes mpsRoomDb open a new, empty database instead of
        // the existing one.
        const val DATABASE_NAME = "mps_room_db"
    }
}
