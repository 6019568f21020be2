package at.apa.pdfwlclient.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

/**
 * A horizontal progress bar that moves to a new value in a short animation instead of jumping.
 */
class AnimatedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null

    fun setAnimatedProgress(progress: Int) {
        animator?.cancel()
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
