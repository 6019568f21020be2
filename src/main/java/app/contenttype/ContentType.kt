/*
 * Enumerates content kinds, each paired with a short code string.
 */
package app.contenttype

enum class ContentType(val code: String) {
    PAGE(""),
    EVENT("ct"),
    FORM("fn"),
    MEDIA("mi");
}
