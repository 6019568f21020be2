/*
 * Exception that carries the loadable item that failed, plus an integer code.
 */
package at.apa.pdfwlclient.garraro.models

import loading.LoadableItem

class ContentLoaderResponseException(override val message: String, val loadableItem: LoadableItem, val code: Int) : Exception(message)
