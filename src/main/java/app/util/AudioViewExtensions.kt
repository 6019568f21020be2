package app.util

import android.view.View

/**
 * On tablets (smallest width 600dp or more) sets the bottom margin, in pixels, that keeps the
 * audio screens' list clear of the minified player; on phones the margins stay as they are.
 */
fun View.setMarginsOnTablet(endMarginDpOnTablet: Float) {
    if (resources.configuration.smallestScreenWidthDp >= 600) {
        setMargins(bottom = endMarginDpOnTablet)
    }
}
