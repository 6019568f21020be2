package exceptions

import at.apa.pdfwlclient.data.remote.RetrofitException
import javax.inject.Inject

/**
 * Turns a failed backend call into the text callers show and search for error codes
 * (such as "invalid_grant_deviceid"): the error code and message of the backend's error body,
 * else the body or message as it came.
 */
class ExceptionHandler @Inject constructor() {

    fun getErrorMessage(exception: RetrofitException): String {
        val errorResponse = exception.errorResponse
            ?: return exception.errorText()
        return listOfNotNull(errorResponse.error, errorResponse.message).joinToString(": ")
    }
}
