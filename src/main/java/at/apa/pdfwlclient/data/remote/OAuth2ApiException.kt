package at.apa.pdfwlclient.data.remote

/**
 * Exception thrown when OAuth2 API calls produce unexpected results.
 */
class OAuth2ApiException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
