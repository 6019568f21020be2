/*
 * Defines the dashboard widget events as a sealed hierarchy, and maps each WidgetType to the event
 * class that stands for it, so callers can compare widget types and events by class.
 */
package event

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType
import kotlin.reflect.KClass

sealed class DashboardEvent {
  /**
   * The only event here that carries data; toWidgetClass returns the same class whatever
   * withLocation holds.
   */
  data class WebViewWidget(val withLocation: Boolean = false) : DashboardEvent()
  data object PodcastWidget : DashboardEvent()
  data object VideoCastWidget : DashboardEvent()
  data object ActionWidget : DashboardEvent()
  data object IssueWidget : DashboardEvent()
  data object TopArticlesWidget : DashboardEvent()
  data object RssWidget : DashboardEvent()

  companion object {
    fun toWidgetClass(widgetType: WidgetType): KClass<out DashboardEvent> = when (widgetType) {
      WidgetType.LATEST_ISSUES -> IssueWidget::class
      WidgetType.WEBVIEW -> WebViewWidget::class
      WidgetType.ACTION -> ActionWidget::class
      // Both ACTION and OFFLINE_ACTION map to ActionWidget, so the two types cannot be told apart
      // by event class.
      WidgetType.OFFLINE_ACTION -> ActionWidget::class
      WidgetType.RSSFEED -> RssWidget::class
      WidgetType.PODCAST -> PodcastWidget::class
      WidgetType.TOP_ARTICLES -> TopArticlesWidget::class
      WidgetType.VIDEOCAST -> VideoCastWidget::class
    }
  }
}
