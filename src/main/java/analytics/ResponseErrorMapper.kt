/*
 * Maps a failed Retrofit response to an SDK exception chosen by HTTP status, carrying the message
 * parsed from the error body.
 */
package analytics

import com.cxense.cxensesdk.BadRequestException
import com.cxense.cxensesdk.BaseException
import com.cxense.cxensesdk.ForbiddenException
import com.cxense.cxensesdk.NotAuthorizedException
import com.cxense.cxensesdk.model.ApiError
import java.io.IOException
import logging.Logger
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response

class ResponseErrorMapper(
        private val converter: Converter<ResponseBody, ApiError>
) {

    fun toException(response: Response<*>): BaseException? {
        if (response.isSuccessful) {
            return null
        }
        return try {
            // An absent or unparsable error body falls back to an empty ApiError, so the message
            // becomes an empty string.
            val apiError = response.errorBody()?.let {
                try {
                    converter.convert(it)
                } catch (ignored: IOException) {
                    null
                }
            } ?: ApiError()

            val message = apiError.message ?: ""
            // For example, status 404 matches no branch and yields a plain BaseException.
            when (response.code()) {
                400 -> BadRequestException(message)
                401 -> NotAuthorizedException(message)
                403 -> ForbiddenException(message)
                else -> BaseException(message)
            }
        } catch (e: Exception) {
            // Any other failure while mapping is logged and wrapped in a BaseException.
            Logger.error(e)
            BaseException(e)
        }
    }
}
