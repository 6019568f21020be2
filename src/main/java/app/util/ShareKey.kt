/*
 * Wraps either a PdfTitleField or a MetadataField, under local aliases, as a key whose keyString
 * is the wrapped value's name. toString shows which kind it is.
 */
package app.util

import app.util.MetadataField as ShareLinkType
import app.util.PdfTitleField as SharingType

sealed class ShareKey(val keyString: String) {
    data class SharingKey(private val key: SharingType): ShareKey(key.name) {
        override fun toString() = "Sharing(key=$key)"
    }
    data class ShareLinkKey(private val key: ShareLinkType): ShareKey(key.name) {
        override fun toString() = "ShareLink(key=$key)"
    }
}
