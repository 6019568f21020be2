package app.manager

import app.config.AppConfig
import app.config.PreferencesHelper
import at.apa.pdfwlclient.data.model.api.MesStatusRequest
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import event.RxMaintenanceBus
import logging.Logger

/** Bound as a singleton by app.di2.AppModule; each screen that comes to the front asks it (BaseActivity.onResume). */
class MaintenanceManager(
    private val rxMaintenanceBus: RxMaintenanceBus,
    private val preferencesHelper: PreferencesHelper,
    private val maintenanceApiService: MaintenanceApiService,
    private val databaseHelper: DatabaseHelper,
    private val assetsHelper: AppConfig,
) {

    /**
     * Asks the maintenance status service and posts its answer on the maintenance bus, keeping its
     * message for the maintenance sheet. Without stored settings (no credentials yet) it asks
     * nothing; a failed request posts nothing.
     */
    suspend fun checkMaintenance() {
        if (databaseHelper.getApplicationSettings() == null) return
        try {
            val status = maintenanceApiService.getMesStatus(MesStatusRequest(assetsHelper.applicationShortcut), assetsHelper.maintenanceStatusUrl)
            Logger.d("## MAINTENANCE - active: ${status.active}")
            preferencesHelper.setMaintenanceMessage(status.message)
            rxMaintenanceBus.post(RxMaintenanceBus.MaintenanceEvent(status.active))
        } catch (e: Exception) {
            Logger.warn("## MAINTENANCE - status not available: ${e.message}")
        }
    }
}
