package app.manager

import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import gd.a_2

internal suspend fun getDashboardWidgetConfigWork(key: String, helper: DatabaseHelper): DashboardWidgetConfig? {
    a_2.a.p("DB -> getDashboardWidgetConfigByKey $key")
    // The result is nullable, so callers must handle a key that has no stored config.
    return helper.dashboardWidgetConfigDao.getWidgetConfigByKey(key)
}
