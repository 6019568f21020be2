package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The dots under a widget's pager: one dot per page, the selected page's dot filled.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var selectedPage = 0

    init {
        orientation = HORIZONTAL
    }

    /** One dot per page; a single page or none shows no dots. */
    fun setAmountOfPages(amount: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        if (amount > 1) {
            repeat(amount) {
                addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
            }
        }
        selectPage(selectedPage.coerceAtMost((amount - 1).coerceAtLeast(0)))
    }

    fun selectPage(position: Int) {
        selectedPage = position
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) 0xFF757575.toInt() else 0xFFE0E0E0.toInt())
            }
        }
    }
}
