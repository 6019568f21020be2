/*
 * Looks up a stored dashboard widget configuration by its key through the widget config DAO; the
 * result is nullable.
 */
package app.manager

import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import logging.Logger

internal suspend fun getDashboardWidgetConfigWork(key: String, helper: DatabaseHelper): DashboardWidgetConfig? {
    Logger.verbose("DB -> getDashboardWidgetConfigByKey $key")
    return helper.dashboardWidgetConfigDao.getWidgetConfigByKey(key)
}
