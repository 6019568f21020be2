/*
 * Checks that AppConfig reads its asset, with the build's BACKEND_URL filled into URL values, and
 * that R string and array resources resolve under Robolectric. It also checks that
 * ClientParam.loadFromResources turns a string-array resource into the ClientParam list it names,
 * in resource order.
 */
package app.util

import android.app.Application
import app.config.AppConfig
import at.apa.pdfwlclient.whitelabel.BuildConfig
import at.apa.pdfwlclient.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesAndConfigTest {
    /**
     * A getter, so each access asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun appConfigReadsTheAssetAndResourcesResolveThroughR() {
        // Resolving R.string shows the resources are merged into the test's application.
        assertEquals("E-Paper", context.getString(R.string.app_name))
        val config = AppConfig(context)
        assertEquals("CUSTOM_PASSWORD", config.authMode)
        // the build setting backend.url fills the feed URLs of the asset
        assertEquals(BuildConfig.BACKEND_URL + "/feeds/newsticker.xml", config.mainNavNewsTickerUrl)
        // ... and the privacy page of the resources (src/main/res-backend)
        assertEquals(BuildConfig.BACKEND_URL + "/files/web/privacy.html", context.getString(R.string.privacy_url))
    }

    @Test
    fun clientParamsLoadFromArrayResources() {
        // The feed URL array names every client param, in the order getAll() returns them.
        assertEquals(ClientParam.getAll(), ClientParam.loadFromResources(context, R.array.feed_url_params))
        // The item array names just these three, in this order.
        assertEquals(
            listOf(ClientParam.DEVICE_ID, ClientParam.ABO_NUMBER, ClientParam.REGION),
            ClientParam.loadFromResources(context, R.array.feed_item_url_params)
        )
    }
}
