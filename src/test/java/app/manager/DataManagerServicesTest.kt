/*
 * Runs the data manager's service calls against the rig's local backend, with one test for each
 * group of calls. Before each test a device is registered, and its id is kept for the calls that
 * need it. After each test the rig is closed. Calls that answer with a RemoteResult are unwrapped
 * by the data() helper, so an error result fails the test where the call is made. Calls that
 * answer with nullable values are forced with !!. Fire-and-forget calls are checked afterwards
 * through the requests the backend recorded.
 */
package app.manager

import android.app.Application
import at.apa.pdfwlclient.data.model.api.ArchiveCriteria
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.BookmarkListEntry
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.MesStatusRequest
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import at.apa.pdfwlclient.data.remote.RemoteResult
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Bookmark list, archive search, top articles, share link, payment, stats, DSGVO, maintenance, remote log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerServicesTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own rig and backend.
     */
    private val rig = BackendRig()
    /**
     * Set in register() before every test; the bookmark list unregister call needs it.
     */
    private lateinit var deviceId: String

    @Before
    fun register() = runBlocking { deviceId = rig.registerDevice() }

    @After
    fun close() = rig.close()

    /**
     * A cast and not a when: an Error result throws ClassCastException, which fails the test on
     * the call that produced it.
     */
    private fun <T> RemoteResult<T>.data(): T = (this as RemoteResult.Success).data

    @Test
    fun bookmarkListRegisterSyncChangeTimeAndUnregister() = runBlocking {
        // The registered list keeps its own changeTime, which the stale sync below resets to 0.
        val list = rig.dataManager.registerDeviceForBookmarkList("list-1")!!
        val synced = rig.dataManager.syncBookmarkList(list.copy(bookmarks = listOf(BookmarkListEntry("1001", "11"))))!!
        assertEquals("11", synced.bookmarks.single().newsItemId)
        // The change time the server reports for "list-1" equals the one returned by the sync, so
        // the sync was stored.
        assertEquals(synced.changeTime, rig.dataManager.getBookmarkListChangeTime("list-1").changeTime)
        // a device with an older copy gets the newer list back instead of overwriting it
        val stale = rig.dataManager.syncBookmarkList(list.copy(changeTime = 0, bookmarks = emptyList()))!!
        // The stale copy was empty, yet the answer still holds the one bookmark synced above.
        assertEquals(1, stale.bookmarks.size)
        // Uses the device id from register(); nothing is asserted beyond the call finishing
        // without an exception.
        rig.dataManager.unregisterDeviceForBookmarkList(deviceId, "list-1")
    }

    @Test
    fun searchTheArchiveByTextDatesAndRegion() = runBlocking {
        // Builds a search from the text, an optional region set after construction, and an
        // optional first criteria value that is used here as a date; the trailing 0 and 15 are the
        // same for every search.
        fun request(text: String, region: String? = null, min: String? = null) =
            ArchiveCriteriaRequest(ArchiveCriteria(min, null, text).apply { setRegion(region) }, 0, 15)
        // With no filter, both matching articles come back in this order: 11, then 21.
        assertEquals(listOf(11, 21), rig.dataManager.searchArchive(request("straßenbahn")).data().archiveArticleList!!.map { it.newsItemId })
        // Region "W" narrows the same text search to article 11.
        assertEquals(listOf(11), rig.dataManager.searchArchive(request("straßenbahn", "W")).data().archiveArticleList!!.map { it.newsItemId })
        // The date "2026-12-16" leaves out article 21 and keeps only 11.
        assertEquals(listOf(11), rig.dataManager.searchArchive(request("straßenbahn", min = "2026-12-16")).data().archiveArticleList!!.map { it.newsItemId })
    }

    @Test
    fun topArticlesOfTheDevicesRegionAndAShareLink() = runBlocking {
        // data() makes sure the region update succeeded before the top articles are asked for; the
        // test expects them to follow the device's region "W".
        rig.dataManager.sendDevice(Device(id = deviceId, region = "W")).data()
        val top = rig.dataManager.getTopArticles().data()
        assertEquals(listOf(11, 12), top.map { it.newsItemId })
        val link = rig.dataManager.getShareLink(ShareLinkRequest("URL", 1001, 11)).data()
        // The link ends with the issue id and the news item id from the request, 1001 and 11.
        assertTrue(link.url!!.endsWith("/share/1001/11"))
    }

    @Test
    fun paymentProductsAndAnUnpaidVerification() = runBlocking {
        // The products for the mutation "WIEN" come back in this order.
        assertEquals(listOf("abo_monthly", "issue_single"), rig.dataManager.getPaymentProductsForMutation("WIEN").map { it.productId })
        // A purchase token the server does not accept yields valid == false, not an error.
        assertFalse(rig.dataManager.verifyPayment(VerifyPaymentRequest("abo_monthly", "token")).valid)
    }

    @Test
    fun statsEventDsgvoAndMaintenanceReachTheServer() = runBlocking {
        // The return values of these two calls are ignored; the check is made on backend.received
        // below.
        rig.dataManager.sendStatEvent(StatsEvent("IssueOpen", "1001"))
        rig.dataManager.postDsgvoPermission(DsgvoPermission("tracking", true))
        // The maintenance service is built by hand with a lenient JSON converter; getMesStatus
        // gets a full URL, so the base URL only has to be a valid one.
        val retrofit = Retrofit.Builder().baseUrl(rig.backend.url + "/logs/rest/")
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType())).build()
        assertFalse(retrofit.create(MaintenanceApiService::class.java).getMesStatus(MesStatusRequest("app"), rig.backend.url + "/mes/status").active)
        // Only the stats and DSGVO posts are recorded, in call order; the status request is not
        // among them.
        assertEquals(listOf("statsEvent", "dsgvo/dsPermission"), rig.backend.received.map { it.first })
        // The recorded body of the first request carries the event type that was sent.
        assertTrue(rig.backend.received[0].second.contains("IssueOpen"))
    }
}
