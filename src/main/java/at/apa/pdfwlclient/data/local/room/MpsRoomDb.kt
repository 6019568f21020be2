/*
 * Declares the app's Room database. The @Database list names the entity classes that become
 * tables, each abstract accessor returns one DAO that Room implements in a generated subclass, and
 * DateConverter maps date fields to plain columns. Room calls the converter pairs wherever an
 * entity field is a LocalDate or a Date, storing it as text or as a number. The schema sits at
 * version 1 and is not exported, and Room checks the entity list and fields against that version
 * when it opens the database.
 */
package at.apa.pdfwlclient.data.local.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import app.db.dao.AboSettingsDao
import app.db.dao.AddOnDao
import app.db.dao.ApplicationFeaturesDao
import app.db.dao.ApplicationSettingsDao
import app.db.dao.BlockDao
import app.db.dao.BookmarkDao
import app.db.dao.CacheObjectDao
import app.db.dao.ClientUpdateInfoDao
import app.db.dao.ContentGroupDao
import app.db.dao.ContentGroupWithItemsDao
import app.db.dao.DashboardWidgetConfigDao
import app.db.dao.DeviceDao
import app.db.dao.IssueDao
import app.db.dao.LoadableItemDao
import app.db.dao.MultishelfRowConfigDao
import app.db.dao.NewsItemDao
import app.db.dao.PageDao
import app.db.dao.PodcastProgressDao
import app.db.dao.RegionDao
import app.db.dao.RegionGroupDao
import app.db.dao.RegionGroupWithRegionsDao
import app.db.dao.SectionDao
import app.db.dao.SubIssueDao
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.CacheObject
import at.apa.pdfwlclient.data.model.PodcastProgress
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import loading.ContentGroup
import loading.LoadableItem
import java.time.LocalDate
import java.util.Date

/**
 * The app's Room database: issues and their parts, bookmarks, settings, regions, widget and shelf
 * configs, cached objects, podcast progress and the download queue.
 */
@Database(
    entities = [
        Issue::class, SubIssue::class, Page::class, Section::class, NewsItem::class, Block::class, AddOn::class,
        Bookmark::class, CacheObject::class, PodcastProgress::class,
        ApplicationSettings::class, ApplicationFeatures::class, AboSettings::class, ClientUpdateInfo::class,
        Device::class, Region::class, RegionGroup::class, DashboardWidgetConfig::class, MultishelfRowConfig::class,
        ContentGroup::class, LoadableItem::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * Registering the converter on the database makes it apply to every entity and DAO here; without
 * it Room cannot map LocalDate or Date fields and the build fails.
 */
@TypeConverters(MpsRoomDb.DateConverter::class)
abstract class MpsRoomDb : RoomDatabase() {
    /**
     * Room writes the body of this and each following accessor in the generated subclass.
     */
    abstract fun issueDao(): IssueDao
    abstract fun subIssueDao(): SubIssueDao
    abstract fun pageDao(): PageDao
    abstract fun sectionDao(): SectionDao
    abstract fun addOnDao(): AddOnDao
    abstract fun blockDao(): BlockDao
    abstract fun newsItemDao(): NewsItemDao
    abstract fun deviceDao(): DeviceDao
    abstract fun regionDao(): RegionDao
    abstract fun regionGroupDao(): RegionGroupDao
    abstract fun regionGroupWithRegionsDao(): RegionGroupWithRegionsDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun clientUpdateInfoDao(): ClientUpdateInfoDao
    abstract fun applicationSettingsDao(): ApplicationSettingsDao
    abstract fun aboSettingsDao(): AboSettingsDao
    abstract fun applicationFeaturesDao(): ApplicationFeaturesDao
    abstract fun dashboardWidgetConfigDao(): DashboardWidgetConfigDao
    abstract fun multishelfRowConfigDao(): MultishelfRowConfigDao
    abstract fun podcastProgressDao(): PodcastProgressDao
    abstract fun cacheObjectDao(): CacheObjectDao
    abstract fun contentGroupDao(): ContentGroupDao
    abstract fun loadableItemDao(): LoadableItemDao
    abstract fun contentGroupWithItemsDao(): ContentGroupWithItemsDao

    /** Stores dates as epoch milliseconds, days as ISO text (yyyy-MM-dd). */
    class DateConverter {
        /**
         * LocalDate.toString gives the ISO yyyy-MM-dd form; a null date stays null, so nullable
         * columns round-trip.
         */
        @TypeConverter
        fun fromLocalDate(date: LocalDate?): String? = date?.toString()

        /**
         * LocalDate.parse accepts only that ISO form; any other text in the column throws
         * DateTimeParseException when the row is read.
         */
        @TypeConverter
        fun toLocalDate(value: String?): LocalDate? = value?.let { LocalDate.parse(it) }

        /**
         * Stored as epoch milliseconds, so a Date 1500 ms after the epoch becomes 1500;
         * Date.getTime carries no time zone.
         */
        @TypeConverter
        fun fromDate(date: Date?): Long? = date?.time

        /**
         * Inverse of fromDate: Date(millis) restores the same instant, and a null column gives a
         * null field.
         */
        @TypeConverter
        fun toDate(millis: Long?): Date? = millis?.let { Date(it) }
    }
}
