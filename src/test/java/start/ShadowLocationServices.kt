package start

import android.app.Activity
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device's Google Play services location, which Robolectric has not: the settings check answers that
 * the settings are satisfied, and the fused provider delivers what the platform's LocationManager knows
 * (its last location, then each new one; a test sets them with shadowOf(LocationManager).simulateLocation)
 * to the LocationCallback on the looper asked for, as Play services does (no looper and none on the calling
 * thread: "invalid null looper"). Only the members the app calls. robolectric.properties installs it.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient = client(SettingsClient::class.java) { _ ->
            val locations = activity.getSystemService(LocationManager::class.java)
            val states = LocationSettingsStates(
                locations.isProviderEnabled(LocationManager.GPS_PROVIDER), locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                false, locations.hasProvider(LocationManager.GPS_PROVIDER), locations.hasProvider(LocationManager.NETWORK_PROVIDER), false
            )
            Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
        }

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            client(FusedLocationProviderClient::class.java) { args ->
                val request = args[0] as LocationRequest
                val callback = args[1] as LocationCallback
                val looper = args[2] as Looper? ?: Looper.myLooper() ?: throw NullPointerException("invalid null looper")
                val locations = activity.getSystemService(LocationManager::class.java)
                val deliver = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)?.let { last: Location ->
                    Handler(looper).post { deliver.onLocationChanged(last) }
                }
                locations.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, request.minUpdateIntervalMillis, 0f, deliver, looper)
                Tasks.forResult<Void>(null)
            }

        /** The client interface [type] whose one called method (checkLocationSettings, requestLocationUpdates) does [call]. */
        private fun <T> client(type: Class<T>, call: (Array<Any?>) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                when (method.name) {
                    "checkLocationSettings", "requestLocationUpdates" -> call(args)
                    "toString" -> type.simpleName
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args[0]
                    else -> throw UnsupportedOperationException(method.name)
                }
            })
    }
}
