package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import logging.Logger

/**
 * The [WidgetWrapperView] can contain one [WidgetView]. It encapsulates the widget logic and
 * its configuration. It can be directly embedded to a xml definition and you must provide all
 * needed data to the xml attributes.
 *
 * It sets a [DashboardWidget] configuration object with the data of the xml attributes. The
 * data is the provided to the child [WidgetView]. Depending on the widget type the required
 * xml attributes are different.
 */
class WidgetWrapperView
@JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attr, defStyleAttr) {

    companion object

    private lateinit var widget: DashboardWidget

    /**
     * Creates the object and gets all xml attributes. Additionally it sets the data to the
     * [DashboardWidget] object.
     */
    init {
        // The TypedArray must be recycled, and the finally block does that even when reading the
        // attributes throws.
        val a = context.theme.obtainStyledAttributes(attr, R.styleable.WidgetView, 0, 0)
        try {
            // A missing name becomes an empty string, and surrounding whitespace is trimmed.
            val name = a.getString(R.styleable.WidgetView_widget_name)?.trim() ?: ""
            // This is -1 when widget_type is absent, and WidgetType.fromValue maps the value.
            val widgetTypeString = a.getInt(R.styleable.WidgetView_widget_type, -1)
            val widgetType: WidgetType = WidgetType.fromId(widgetTypeString)
            // The widget must be assigned before applyAttributes, which writes into it.
            widget = DashboardWidget(name, widgetType)
            applyAttributes(widgetType, a)
        } catch (e: Exception) {
            Logger.error("WidgetWrapperView (${widget.name}) -> Exception: ${e.message}")
        } finally {
            a.recycle()
        }
    }

    private fun getWidgetUrl(a: TypedArray): String {
        // The attribute holds a string resource id, not the URL text, so it is resolved through
        // getString.
        val resourceId = a.getResourceId(R.styleable.WidgetView_widget_url, 0)
        val value = context.getString(resourceId)
        return value
    }

    /**
     * Sets all data from the xml attributes to the [widget] object.
     */
    private fun applyAttributes(widgetType: WidgetType, a: TypedArray) {
        widget.logoDrawable = a.getResourceId(R.styleable.WidgetView_widget_logo_drawable, 0)
        widget.backgroundDrawable = a.getResourceId(R.styleable.WidgetView_widget_background_drawable, 0)

        // Only keys required by this widget type are read, and other attributes are ignored even
        // if set in XML.
        widgetType.requiredKeys.forEach { key ->
            when (key) {
                "url" -> {
                    widget.url = getWidgetUrl(a)
                }
                "key" -> {
                    widget.key = a.getString(R.styleable.WidgetView_widget_key)?.trim() ?: ""
                }
                "logoUrl" -> {
                    widget.logoUrl = a.getString(R.styleable.WidgetView_widget_logo_url)?.trim() ?: ""
                }
                "backgroundUrl" -> {
                    widget.backgroundUrl = a.getString(R.styleable.WidgetView_widget_background_url)?.trim() ?: ""
                }
                "updateIntervalInMinutes" -> {
                    // A missing value defaults to 5, and values are clamped to 5..15, so 30
                    // becomes 15 and 2 becomes 5.
                    widget.updateIntervalInMinutes = a.getInt(R.styleable.WidgetView_widget_update_interval_in_minutes, 5).coerceIn(5, 15)
                }
                "paidContentType" -> {
                    // Unlike most string attributes, this one is not trimmed.
                    widget.paidContentType = a.getString(R.styleable.WidgetView_widget_paid_content_type) ?: ""
                }
                "isFullSizeImage" -> {
                    widget.isFullSizeImage = a.getBoolean(R.styleable.WidgetView_widget_fullsizeimage, false)
                }
                "isWeekliWidget" -> {
                    widget.isWeekliWidget = a.getBoolean(R.styleable.WidgetView_widget_is_weekli, false)
                }
                "isNeedsLocation" -> {
                    widget.isNeedsLocation = a.getBoolean(R.styleable.WidgetView_widget_needsLocation, false)
                }
                "authHeaderType" -> {
                    // A missing value is passed on as null, not as an empty string.
                    widget.authHeaderType = a.getString(R.styleable.WidgetView_widget_authHeaderType)
                }
                "autoscrollEverySeconds" -> {
                    widget.autoscrollEverySeconds = a.getInteger(R.styleable.WidgetView_widget_autoscrollEverySeconds, 0)
                }
                "issueDateColor" -> {
                    widget.issueDateColor = a.getInteger(R.styleable.WidgetView_widget_issue_date_color, 0)
                }
                "issueStatusIconColor" -> {
                    widget.issueStatusIconColor = a.getInteger(R.styleable.WidgetView_widget_issue_statusicon_color, 0)
                }
            }
        }
    }

    /**
     * When a new view is added to the [WidgetWrapperView] we interpret that as the [WidgetView]
     * to display the data. Its [WidgetView.initialize] method is called with the
     * [widget] configuration.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // The constructor, and with it init, finishes before the inflater adds children, so the
        // widget is already built here; only WidgetView children receive it.
        if (child is WidgetView) {
            child.initialize(widget)
        }
    }

}
