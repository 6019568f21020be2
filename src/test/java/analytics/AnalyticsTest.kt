/*
 * Unit checks for the analytics helpers: ConsentSettings' period listener and consent names,
 * ResponseErrorMapper's status-to-exception mapping, ConversionEventConverter's filtering and
 * AdvertisingIdProvider's background lookup. Each test builds its object directly, with the
 * mapper's body converter and the converter's JSON adapter given inline.
 */
package analytics

import com.cxense.cxensesdk.BadRequestException
import com.cxense.cxensesdk.BaseException
import com.cxense.cxensesdk.ForbiddenException
import com.cxense.cxensesdk.NotAuthorizedException
import com.cxense.cxensesdk.model.ApiError
import com.cxense.cxensesdk.model.ConsentOption
import com.cxense.cxensesdk.model.ConversionEvent
import com.cxense.cxensesdk.model.PageViewEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import event.AnalyticsEvent
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Converter
import retrofit2.Response
import start.ShadowAdvertisingIdClient
import java.io.IOException
import java.util.concurrent.ScheduledThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun consentSettingsReportOnlyARealPeriodChange() {
        val settings = ConsentSettings()
        val heard = mutableListOf<Long>()
        settings.periodListener = { heard.add(it) }
        // Setting the period to the value it already holds must not reach the listener; only the
        // change to 1000 is heard.
        settings.dispatchPeriod = settings.dispatchPeriod
        settings.dispatchPeriod = 1000L
        assertEquals(listOf(1000L), heard)
        settings.consentOptions.add(ConsentOption("pv"))
        assertEquals(listOf("pv"), settings.consentNames)
    }

    @Test
    fun errorResponsesMapToTheExceptionOfTheirStatus() {
        // The body converter turns the raw body text into the ApiError, so the body becomes the
        // exception's message.
        val mapper = ResponseErrorMapper(Converter<ResponseBody, ApiError> { ApiError(it.string()) })
        fun error(code: Int, body: String = "") = Response.error<Any>(code, body.toResponseBody())
        assertNull(mapper.toException(Response.success("ok")))
        val bad = mapper.toException(error(400, "unknown site"))
        assertTrue(bad is BadRequestException && bad.message == "unknown site")
        assertTrue(mapper.toException(error(401)) is NotAuthorizedException)
        assertTrue(mapper.toException(error(403)) is ForbiddenException)
        // Any other status, here 500, gives the base class itself rather than a subclass.
        assertEquals(BaseException::class.java, mapper.toException(error(500))!!.javaClass)
        // an unreadable body still gives the status's exception, with an empty message
        val unreadable = ResponseErrorMapper(Converter<ResponseBody, ApiError> { throw IOException("broken") })
        val forbidden = unreadable.toException(error(403, "{"))
        assertTrue(forbidden is ForbiddenException && forbidden.message == "")
    }

    @Test
    fun onlyConversionEventsBecomeAnalyticsEvents() {
        // Only toJson is used: the converter serializes the event through it, so the expected JSON
        // holds just eventId.
        val adapter = object : JsonAdapter<ConversionEvent>() {
            override fun fromJson(reader: JsonReader): ConversionEvent = throw UnsupportedOperationException()
            override fun toJson(writer: JsonWriter, value: ConversionEvent?) {
                writer.beginObject().name("eventId").value(value!!.eventId).endObject()
            }
        }
        val converter = ConversionEventConverter(adapter)
        val conversion = ConversionEvent()
        // The expected event is the type conversion, the event's id and the adapter's JSON for it.
        assertEquals(
            AnalyticsEvent("conversion", conversion.eventId, "{\"eventId\":\"${conversion.eventId}\"}"),
            converter.toAnalyticsEvent(conversion)
        )
        val pageView = PageViewEvent.Builder("site").build()
        // A page view is refused by canHandle and turned into null rather than an event.
        assertFalse(converter.canHandle(pageView))
        assertNull(converter.toAnalyticsEvent(pageView))
    }

    @Test
    fun theAdvertisingIdArrivesFromPlayServicesOnTheExecutor() {
        val executor = ScheduledThreadPoolExecutor(1)
        val provider = AdvertisingIdProvider(RuntimeEnvironment.getApplication(), executor)
        // The id is looked up on the executor's thread, so right after construction there is none
        // yet; the loop polls every 20 ms for up to 5 s, and ShadowAdvertisingIdClient supplies
        // the expected id.
        assertNull(provider.getAdvertisingId())
        val deadline = System.currentTimeMillis() + 5000
        while (provider.getAdvertisingId() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(ShadowAdvertisingIdClient.DEVICE_ADVERTISING_ID, provider.getAdvertisingId())
        // shutdownNow stops the executor's thread so it does not outlive the test.
        executor.shutdownNow()
    }
}
