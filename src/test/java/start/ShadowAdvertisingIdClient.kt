package start

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The advertising id that the device's Google Play services hand out, which Robolectric has no Play services
 * to ask: this device's id, with ad tracking not limited. robolectric.properties installs this shadow.
 */
@Implements(AdvertisingIdClient::class)
class ShadowAdvertisingIdClient {
    companion object {
        const val DEVICE_ADVERTISING_ID = "6f1c2a9e-3b7d-4e58-9a02-c4d81f7e5b36"

        @JvmStatic
        @Implementation
        fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info = AdvertisingIdClient.Info(DEVICE_ADVERTISING_ID, false)
    }
}
