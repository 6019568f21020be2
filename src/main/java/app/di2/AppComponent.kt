package app.di2

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import app.manager.DatabaseHelper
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

    private var mpsRoomDb: MpsRoomDb? = null

    fun context(): Context = application

    /** One Room database per module, opened on the first request. */
    fun database(): MpsRoomDb = database(application)

    private fun database(context: Context): MpsRoomDb =
        mpsRoomDb ?: Room.databaseBuilder(context.applicationContext, MpsRoomDb::class.java, DATABASE_NAME)
            .build().also { mpsRoomDb = it }

    fun issueDao(context: Context): IssueDao = database(context).issueDao()
    fun subIssueDao(context: Context): SubIssueDao = database(context).subIssueDao()
    fun pageDao(context: Context): PageDao = database(context).pageDao()
    fun sectionDao(context: Context): SectionDao = database(context).sectionDao()
    fun addOnDao(context: Context): AddOnDao = database(context).addOnDao()
    fun blockDao(context: Context): BlockDao = database(context).blockDao()
    fun newsItemDao(context: Context): NewsItemDao = database(context).newsItemDao()
    fun deviceDao(context: Context): DeviceDao = database(context).deviceDao()
    fun regionDao(context: Context): RegionDao = database(context).regionDao()
    fun regionGroupDao(context: Context): RegionGroupDao = database(context).regionGroupDao()
    fun regionGroupWithRegionsDao(context: Context): RegionGroupWithRegionsDao = database(context).regionGroupWithRegionsDao()
    fun bookmarkDao(context: Context): BookmarkDao = database(context).bookmarkDao()
    fun clientUpdateInfoDao(context: Context): ClientUpdateInfoDao = database(context).clientUpdateInfoDao()
    fun applicationSettingsDao(context: Context): ApplicationSettingsDao = database(context).applicationSettingsDao()
    fun aboSettingsDao(context: Context): AboSettingsDao = database(context).aboSettingsDao()
    fun applicationFeaturesDao(context: Context): ApplicationFeaturesDao = database(context).applicationFeaturesDao()
    fun dashboardWidgetConfigDao(context: Context): DashboardWidgetConfigDao = database(context).dashboardWidgetConfigDao()
    fun multishelfRowConfigDao(context: Context): MultishelfRowConfigDao = database(context).multishelfRowConfigDao()
    fun podcastProgressDao(context: Context): PodcastProgressDao = database(context).podcastProgressDao()
    fun cacheObjectDao(context: Context): CacheObjectDao = database(context).cacheObjectDao()
    fun contentGroupDao(context: Context): ContentGroupDao = database(context).contentGroupDao()
    fun loadableItemDao(context: Context): LoadableItemDao = database(context).loadableItemDao()
    fun contentGroupWithItemsDao(context: Context): ContentGroupWithItemsDao = database(context).contentGroupWithItemsDao()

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

    fun workManager(context: Context): WorkManager = WorkManager.getInstance(context)

    fun analytics(): NotificationUtil = NotificationUtil(application)

    private companion object {
        const val DATABASE_NAME = "mps_room_db"
    }
}
