package at.apa.pdfwlclient.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.format.DateUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import app.config.AppConfig
import app.config.PreferencesHelper
import event.DashboardEvent
import event.KtxRefreshDashboardBus
import javax.inject.Inject
import logging.Logger
import io.reactivex.SingleEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.util.SnackbarHelper

/**
 * Activity without UI that requests the location permission if the location feature is enabled
 * in the app configuration. Once the permission is granted and the location settings are
 * satisfied, the current device location is requested and persisted in the preferences, and a
 * dashboard refresh event is sent.
 */
open class LocationActivity : BaseActivity() {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var assetsHelper: AppConfig

    /**
     * Balanced power accuracy keeps battery use low. Updates are wanted every 24 hours (24 ×
     * 3,600,000 = 86,400,000 ms), and the fused provider delivers them no more often than every 4
     * hours (14,400,000 ms), even if other apps request locations more often.
     */
    private val locationRequest: LocationRequest = LocationRequest.Builder(
        Priority.PRIORITY_BALANCED_POWER_ACCURACY,
        24 * DateUtils.HOUR_IN_MILLIS
    ).apply {
        // The interval in milliseconds at which your application would like to receive updates
        // may be adjusted depending on the location requests of other applications on the system.
        setMinUpdateIntervalMillis(4 * DateUtils.HOUR_IN_MILLIS)
    }.build()

    /**
     * ActivityResult Block.
     */
    private val resolutionLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        Logger.info("onActivityResult (activityResultForLocationResolution) in LocationActivity: ${result.resultCode}, ${result.data}")
        // Result codes other than OK and CANCELED are ignored.
        when (result.resultCode) {
            // The user accepted the settings change, so the location is fetched without checking
            // the settings again.
            RESULT_OK -> {
                Logger.debug("Location -> enabled by user.")
                getAndSaveCurrentLocation()
            }

            // On cancel nothing more happens. The next prompt is still limited by the 24-hour
            // window.
            RESULT_CANCELED -> {
                Logger.debug("Location -> not enabled, user cancelled.")
            }
        }
    }

    @RequiresPermission(
        anyOf = [
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ]
    )
    private fun getCurrentLocation(): Single<Location> {
        // The callback signals the Single through the emitter, so the first location result
        // decides whether the Single succeeds or fails.
        return Single.create { emitter ->
            Logger.debug("Location -> getCurrentLocation: locationRequest=$locationRequest")

            val callback = LocationUpdateCallback(emitter)
            val client = LocationServices.getFusedLocationProviderClient(this)
            client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
            emitter.setCancellable { client.removeLocationUpdates(callback) }
        }
    }

    private fun hasLocationPermission(): Boolean {
        val granted1 = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val granted2 = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        Logger.debug("Location -> Fine location permission granted: ${granted1 == PackageManager.PERMISSION_GRANTED}, Coarse location granted: ${granted2 == PackageManager.PERMISSION_GRANTED}")
        // Either fine or coarse permission is enough, matching the anyOf on getCurrentLocation.
        return (granted1 == PackageManager.PERMISSION_GRANTED)
                || (granted2 == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Requests the location permission from the user. This is called if the permission
     * has not yet been granted to the app. The result of the request is handled in
     * [onRequestPermissionsResult].
     */
    private fun requestLocationPermission() {
        // These return true when the user refused earlier without choosing never to be asked
        // again. In that case the request is sent only after the user taps the snackbar action.
        val fineLocationAuditRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocationAuditRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Permission has not been granted and must be requested.
        if (fineLocationAuditRequest || coarseLocationAuditRequest) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Logger.info("Location -> Displaying permission rationale to provide additional context.")
            SnackbarHelper.action(
                snackBar = SnackbarHelper.make(this, R.string.permissions_location_rationale),
                actionText = R.string.ok
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    REQUEST_LOCATION
                )
            }
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            Logger.info("Location -> Requesting permission")
            // The stored denial flag stops the app from asking again on every launch after the
            // user refused. It is set when the request is denied and cleared when it is granted.
            // The rationale branch above does not check it.
            if (!preferencesHelper.isLocationPermissionDenied()) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    REQUEST_LOCATION
                )
            } else {
                Logger.warn("Location -> Requesting permission - Never ask user again")
            }
        }
    }

    /**
     * MissingPermission is suppressed because this method is reached only after a permission
     * check, a grant result, or an accepted settings dialog.
     */
    @SuppressLint("MissingPermission", "CheckResult")
    fun getAndSaveCurrentLocation() {
        Logger.debug("Location -> getAndSaveCurrentLocation()")

        getCurrentLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ location: Location ->
                Logger.debug("Location -> Received location: $location")
                // The location is saved before the dashboard event is sent, so listeners that
                // react to the refresh can read the new coordinates.
                preferencesHelper.saveLocation(location.latitude, location.longitude)
                // send location updates:
                KtxRefreshDashboardBus.send(DashboardEvent.WebViewWidget(true))
            }) { throwable: Throwable ->
                Logger.error("Location -> Failed receiving location: ${throwable.message}")
            }
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before assetsHelper and preferencesHelper are read below.
        activityComponent.inject(this)

        // When the feature is disabled, this activity requests neither permission nor location.
        if (assetsHelper.isLocationPermissionEnabled) {
            if (hasLocationPermission()) {
                // permission is already granted => start location updates
                startLocationUpdates()
            } else {
                requestLocationPermission()
            }
        }
    }

    // Whenever the permission is granted/denied, this callback is invoked.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug("Location -> onRequestPermissionsResult() requestCode: $requestCode")
        when (requestCode) {
            // Request for location permission
            REQUEST_LOCATION -> {
                // An interrupted permission dialog delivers empty result arrays. Nothing is stored
                // in that case, so the app will ask again next time.
                if (grantResults.isEmpty()) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Logger.info("Location -> User interaction was cancelled.")
                } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission request was denied.
                    Logger.info("Location -> Permission denied.")
                    // This persisted flag makes later launches skip the system permission request.
                    preferencesHelper.saveLocationPermissionDenied(true)
                    SnackbarHelper.action(
                        snackBar = SnackbarHelper.make(this, R.string.permissions_denied_location),
                        actionText = R.string.permissions_button_settings
                    ) {
                        // This opens the app details screen in system settings, since the system
                        // dialog may no longer be shown.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                } else {
                    // Permission was granted => start updating location.
                    Logger.info("Location -> Permission granted, updates requested, starting location updates.")
                    // Clearing the flag lets future permission requests go through again.
                    preferencesHelper.saveLocationPermissionDenied(false)
                    startLocationUpdates()
                }
            }
            else -> {
                // Ignore all other requests.
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        Logger.debug("Location -> startLocationUpdates")
        // Create the location request to start receiving updates
        val builder = LocationRequest.Builder(
                Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                24L * DateUtils.HOUR_IN_MILLIS
        )
        builder.setMinUpdateIntervalMillis(4L * DateUtils.HOUR_IN_MILLIS)
        val locationRequestHighAccuracy = builder.build()

        // Create LocationSettingsRequest object using location request
        val builder2 = LocationSettingsRequest.Builder()
        builder2.addLocationRequest(locationRequestHighAccuracy)
        val locationSettingsRequest = builder2.build()

        // Check whether location settings are satisfied
        val settingsClient = LocationServices.getSettingsClient(this)
        val locationSettingsResponseTask = settingsClient.checkLocationSettings(
            locationSettingsRequest
        )
        locationSettingsResponseTask.addOnSuccessListener {
            // All location settings are satisfied.
            getAndSaveCurrentLocation()
        }.addOnFailureListener { exp ->
            val statusCode = (exp as ApiException).statusCode
            when (statusCode) {
                // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    Logger.info("Location -> onFailure - settings are not satisfied. Attempting to upgrade location settings.")
                    // Do not ask every time, just once a day:
                    if (preferencesHelper.loadLocationSettingsDialogTime() + 24 * DateUtils.HOUR_IN_MILLIS < System.currentTimeMillis()) {
                        // remember when the Google-OS-Dialog was showed
                        preferencesHelper.saveLocationSettingsDialogTime(System.currentTimeMillis())

                        // Show the dialog through the resolution launcher,
                        // the result is handled in its callback.
                        // Cast to a resolvable exception.
                        val resolvable: ResolvableApiException = exp as ResolvableApiException
                        // The user's answer arrives in resolutionLauncher, and RESULT_OK there
                        // goes straight on to fetch the location.
                        resolutionLauncher.launch(IntentSenderRequest.Builder(resolvable.resolution).build())
                    } else {
                        Logger.warn("Location -> startResolutionForResult-Dialog was ignored, already shown in last 24 hours")
                    }
                }

                // No dialog can fix this state, so it is only logged and no location is requested.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    Logger.error("Location -> settings are inadequate, and cannot be fixed here. Fix in Settings.")
                }
            }
        }
    }

    companion object {
        // region <<Constants>>
        private const val REQUEST_LOCATION: Int = 3003
        // endregion
    }

    // region Location Update Callback
    private class LocationUpdateCallback(private val emitter: SingleEmitter<Location>) : LocationCallback() {
        /**
         * Availability changes are only logged. They never complete or fail the Single.
         */
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
            Logger.debug("Location -> onLocationAvailability=$locationAvailability")
        }

        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)

            val googleLocation = locationResult.lastLocation

            Logger.debug("Location -> onLocationResult: googleLocation=$googleLocation")

            // A result without a last location fails the Single instead of emitting null.
            if (googleLocation != null) {
                emitter.onSuccess(googleLocation)
            } else {
                emitter.onError(Throwable("Location -> locationResult.lastLocation is null"))
            }
        }
    }
    // endregion
}
