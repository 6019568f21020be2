/*
 * Keeps the user's zoom apart from fitting the image to the view. Pinch and drag change only the
 * zoom matrix. applyZoom then composes that matrix after a fresh fit-center matrix and sets the
 * result in MATRIX mode. At scale 1 the view falls back to FIT_CENTER. Every touch goes to both
 * detectors.
 */
package at.apa.pdfwlclient.ui.slideshow

import android.content.Context
import android.graphics.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image page of the slideshow that zooms with two fingers (1x to 4x), pans while zoomed and
 * reports single taps; [resetZoom] shows the whole image again.
 */
class TouchImageView(context: Context) : AppCompatImageView(context) {

    /**
     * Holds only the user's zoom and pan, in view pixels. The fit of the drawable to the view is
     * recomputed on each apply.
     */
    private val zoom = Matrix()
    /**
     * The total zoom factor, always kept between 1 and 4. The matrix itself is never read back.
     */
    private var scale = 1f
    var onSingleTap: (() -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, at scale 3 a pinch factor of 2 gives 6, which is clamped to 4, so the
            // matrix is scaled by 4/3. At scale 1 a pinch-in gives a step of 1, and applyZoom then
            // resets.
            val newScale = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            zoom.postScale(newScale / scale, newScale / scale, detector.focusX, detector.focusY)
            scale = newScale
            applyZoom()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTap?.invoke()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At scale 1 a drag does not pan.
            if (scale <= 1f) return false
            zoom.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    private fun applyZoom() {
        // Pinching back to 1x ends here through the clamp, which also drops any pan.
        if (scale <= 1f) {
            resetZoom()
            return
        }
        // The fit matrix is rebuilt each time, so the current view and drawable sizes are used.
        // With no drawable it stays the identity matrix.
        val fit = Matrix()
        drawable?.let {
            val src = android.graphics.RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
            val dst = android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat())
            fit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
        }
        // postConcat applies the zoom after the fit, so pinch focus points and drag distances are
        // measured in view pixels.
        fit.postConcat(zoom)
        scaleType = ScaleType.MATRIX
        imageMatrix = fit
    }

    fun resetZoom() {
        zoom.reset()
        scale = 1f
        // Switching back to FIT_CENTER makes the view compute its own matrix again, replacing the
        // one applyZoom last set.
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the page keeps the gesture, so the pager does not swipe away.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }
}
