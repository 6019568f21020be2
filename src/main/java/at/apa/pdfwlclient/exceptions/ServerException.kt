package at.apa.pdfwlclient.exceptions

/** The server answered, but with an error status. */
class ServerException(val code: Int, message: String?) : RuntimeException(message)
