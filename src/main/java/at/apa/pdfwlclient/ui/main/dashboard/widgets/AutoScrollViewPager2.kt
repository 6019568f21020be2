/*
 * Wraps a ViewPager2 in a FrameLayout and moves it forward one page after each delay, going from
 * the last page back to the first. Each page selection queues the next step on a main-thread
 * Handler, so the cycle keeps itself going while autoScrollEnabled is true. A touch-down pauses it
 * and a release restarts it. Hiding the view stops it, and showing it again restarts it; scheduled
 * records whether a step is pending.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import logging.Logger

class AutoScrollViewPager2(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    val pager: ViewPager2 = ViewPager2(context, attr)


    var autoScrollEnabled: Boolean = false
    /**
     * milliseconds
     */
    var autoScrollDelay: Long = 2000

    var stopWhenTouch: Boolean = true

    private val handler = Handler(Looper.getMainLooper())

    private var scheduled: Boolean = false

    /**
     * With 3 items and currentItem 2, the first branch jumps to page 0, while at pages 0 or 1 the
     * pre-increment moves one page on. With a null adapter, itemCount counts as 0, so neither
     * branch matches and nothing moves.
     */
    private fun scrollToNextPage() {
        // Validate adapter state
        val adapter = pager.adapter
        if (adapter != null && adapter.itemCount == 0)
            return

        // Scroll to next page or wrap to patient 0
        if (pager.currentItem == (pager.adapter?.itemCount ?: 0) - 1) {
            pager.currentItem = 0
        } else if (pager.currentItem < (pager.adapter?.itemCount ?: 0)) {
            pager.currentItem = ++pager.currentItem
        }
    }

    /**
     * Any page selection, from a scroll step or from the user, queues the next step, which keeps
     * auto scrolling running.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (autoScrollEnabled) {
                startAutoScroll()
            }
        }
    }

    init {
        // Unregistering first keeps the callback from being added twice, since onAttachedToWindow
        // registers it again.
        pager.unregisterOnPageChangeCallback(pageChangeListener)
        pager.registerOnPageChangeCallback(pageChangeListener)
        pager.offscreenPageLimit = 2

        addView(pager)
    }

    /**
     * Clearing every pending message first keeps at most one step queued, so repeated calls
     * restart the delay instead of stacking steps.
     */
    private fun startAutoScroll() {
        handler.removeCallbacksAndMessages(null)

        scheduled = true

        handler.postDelayed({ scrollToNextPage() }, autoScrollDelay)
    }

    private fun stopAutoScroll() {
        handler.removeCallbacksAndMessages(null)

        scheduled = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (autoScrollEnabled && stopWhenTouch) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopAutoScroll()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                    startAutoScroll()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        pager.unregisterOnPageChangeCallback(pageChangeListener)
        pager.registerOnPageChangeCallback(pageChangeListener)
        if (autoScrollEnabled) {
            startAutoScroll()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (autoScrollEnabled) {
            when (visibility) {
                VISIBLE -> {
                    Logger.info("AutoScroll is Visible")
                    // A step that is already pending is left alone, so becoming visible does not
                    // restart its countdown.
                    if (!scheduled)
                        startAutoScroll()
                }
                GONE, INVISIBLE -> {
                    Logger.info("AutoScroll is Gone or Invisible")
                    stopAutoScroll()
                }
            }
        }
    }

}
