package app.manager

import app.config.AppConfig
import app.config.PreferencesHelper
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import event.RxMaintenanceBus

/** Bound as a singleton by app.di2.AppModule; the app calls none of its members. */
class MaintenanceManager(
    private val rxMaintenanceBus: RxMaintenanceBus,
    private val preferencesHelper: PreferencesHelper,
    private val maintenanceApiService: MaintenanceApiService,
    private val databaseHelper: DatabaseHelper,
    private val assetsHelper: AppConfig,
)
