package at.apa.pdfwlclient.data.remote.download_wrapper

import java.io.IOException

/** A download that got no usable answer from the server. */
class DownloadFailedException(message: String?, cause: Throwable? = null) : IOException(message, cause)
