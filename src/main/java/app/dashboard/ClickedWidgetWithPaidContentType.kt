/*
 * Pairs a clicked widget view with its paid content type.
 */
package app.dashboard

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView

data class ClickedWidgetWithPaidContentType(val clickedWidget: WidgetView, val paidContentType: String)
