package at.apa.pdfwlclient.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A progress bar drawn in the theme's accent colour (colorAccent), so loading indicators follow the
 * app's branding.
 */
class TintedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
        val accent = a.getColor(0, 0)
        a.recycle()
        if (accent != 0) {
            val tint = ColorStateList.valueOf(accent)
            indeterminateTintList = tint
            progressTintList = tint
        }
    }
}
