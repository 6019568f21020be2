package at.apa.pdfwlclient.ui.main.dashboard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * A ScrollView that intercepts scroll events to be in the vertical plane only. This allows us
 * to include components that immediately recognize horizontal scrolling.
 */
class SmartNestedScrollView : NestedScrollView {
    private val edgeSlop: Int

    // Position of the last motion event.
    private var lastX = 0f
    private var lastY = 0f

    // Used to determine when to stop intercepting touch events so horizontally scrolling children can scroll
    private var accumulatedDx = 0f
    private var accumulatedDy = 0f

    /**
     * Both constructors require a non-null AttributeSet, so the view is meant to be inflated from
     * layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        edgeSlop = readEdgeSlop(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        edgeSlop = readEdgeSlop(context)
    }

    private fun readEdgeSlop(context: Context): Int {
        return ViewConfiguration.get(context).scaledEdgeSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts the movement totals from zero.
                accumulatedDx = 0f
                accumulatedDy = 0f
                lastX = ev.x
                lastY = ev.y

                // computeScroll moves any running fling to its current position before the
                // superclass handles the down event.
                computeScroll()
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                val dx = x - lastX
                val dy = y - lastY
                // Absolute steps are summed, so back-and-forth motion still counts. For example,
                // moves of (5, 2) then (-4, 1) give dx 9 against dy 3, and the event is not
                // intercepted.
                accumulatedDx += abs(dx)
                accumulatedDy += abs(dy)
                lastX = x
                lastY = y

                // Does not intercept the touch event while the movement so far is mostly
                // horizontal, so it reaches the child.
                if (accumulatedDx > accumulatedDy) return false
            }

            else -> {
            }
        }
        // Ties and mostly vertical movement fall through to the default NestedScrollView
        // interception.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Reports focus as handled so no child takes focus and scrolls the view to itself.
        return true
    }
}
