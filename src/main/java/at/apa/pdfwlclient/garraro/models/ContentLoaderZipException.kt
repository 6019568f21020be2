/*
 * Data-class exception that pairs an underlying cause with its loadable item.
 */
package at.apa.pdfwlclient.garraro.models

import loading.LoadableItem

data class ContentLoaderZipException(override val message: String, override val cause: Exception, val loadableItem: LoadableItem) : Exception(message, cause)
