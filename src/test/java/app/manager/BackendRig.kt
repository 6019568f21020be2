package app.manager

import android.util.Base64
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.config.AppConfig
import app.config.LoginHelper
import app.config.PreferencesHelper
import app.actions.FirebaseStatsTracker
import app.analytics.CxenseAnalytics
import app.stats.StatsManager
import app.stats.factory.StatsFactory
import app.stats2.MpsStatsTracker
import app.stats3.WorkManagerStatsListener
import app.util.DateUtil
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import exceptions.ExceptionHandler
import onboarding.OnboardingLoginPresenter
import backend.BackendServer
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import java.util.concurrent.Executors

/**
 * The backend stand-in on 127.0.0.1 and a DataManager talking to it. RetrofitHelper is not in the
 * build yet (it needs APAWlApp), so this builds the same Retrofit: its converter, and the headers
 * its auth interceptor sets (Basic app key for registration, Bearer auth token otherwise).
 */
class BackendRig {
    val context = RuntimeEnvironment.getApplication()
    val backend = BackendServer().start()
    val preferences = PreferencesHelper(context)
    val config = AppConfig(context)
    private val db = Room.inMemoryDatabaseBuilder(context, MpsRoomDb::class.java).allowMainThreadQueries().build()
    val databaseHelper = DatabaseHelper(
        db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.sectionDao(), db.addOnDao(), db.blockDao(),
        db.newsItemDao(), db.deviceDao(), db.regionDao(), db.regionGroupDao(), db.regionGroupWithRegionsDao(),
        db.bookmarkDao(), db.clientUpdateInfoDao(), db.applicationSettingsDao(), db.aboSettingsDao(),
        db.applicationFeaturesDao(), db.dashboardWidgetConfigDao(), db.multishelfRowConfigDao(),
        db.podcastProgressDao(), db.cacheObjectDao(), db.contentGroupDao(), db.loadableItemDao(),
        db.contentGroupWithItemsDao()
    )
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        if (request.url.toString().contains("registration/registerDevice")) {
            val keys = "${config.primaryKey}:${config.secondaryKey}".toByteArray()
            builder.header("Authorization", "Basic " + Base64.encodeToString(keys, Base64.NO_WRAP))
        } else if (preferences.getAuthToken().isNotEmpty()) {
            builder.header("Authorization", "Bearer " + preferences.getAuthToken())
        }
        chain.proceed(builder.build())
    }.build()
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).client(client)
        .addConverterFactory(Json { ignoreUnknownKeys = true; isLenient = true }.asConverterFactory("application/json".toMediaType()))
        .build()
    val dataManager = DataManager(
        retrofit.create(ApiService::class.java),
        retrofit.create(OAuth2TokenApiService::class.java),
        databaseHelper,
        preferences,
        workManager(),
        DateUtil(context, preferences, databaseHelper),
    )
    val loginHelper = LoginHelper(context, dataManager, preferences, config)

    /** The app's StatsManager with its four trackers, on this rig's data. */
    val statsManager by lazy {
        val workManager = dataManager.workManager
        StatsManager(
            StatsFactory(
                FirebaseStatsTracker(context, preferences, config), CxenseAnalytics(context, preferences, config),
                MpsStatsTracker(context, config, preferences, workManager), WorkManagerStatsListener(config, preferences, workManager)
            ), dataManager, workManager
        )
    }

    /** Registers this device and takes its auth token, as the splash does on a first start. */
    suspend fun registerDevice(): String {
        val id = dataManager.registerDevice(
            at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest("AndroidNormal", "token", "test/1.0")
        ).deviceId!!
        preferences.setDeviceId(id)
        dataManager.loadAuthToken(loginHelper)
        return id
    }

    /** Logs in with user name and password as the login screen does (its presenter stores what the login gives). */
    suspend fun logIn(userName: String, password: String) = OnboardingLoginPresenter(
        dataManager, loginHelper, preferences, config, DateUtil(context, preferences, databaseHelper), ExceptionHandler()
    ).login(userName, password)

    fun close() {
        backend.stop()
        db.close()
        WorkManagerImpl.setDelegate(null)
    }

    private fun workManager(): WorkManager {
        // WorkManager is a process-wide singleton: start from none, and leave none behind (close)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        return WorkManager.getInstance(context)
    }
}
