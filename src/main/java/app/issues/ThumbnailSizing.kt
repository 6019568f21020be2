/*
 * How the issue item derives cover width and height from thumbnail ratio.
 */
package app.issues

enum class ThumbnailSizing {
    FIXED_WIDTH,
    FIXED_HEIGHT,
    FIXED_HEIGHT_HERO,
    FIXED_WIDTH_HERO
}
