package at.apa.pdfwlclient.data.remote

import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * A failed backend call, sorted by [kind]: no connection (NETWORK), an error status from the
 * server (HTTP, with its [response]) or anything else (UNEXPECTED).
 */
class RetrofitException(
    message: String?,
    val response: Response<*>?,
    val kind: Kind,
    cause: Throwable?,
) : RuntimeException(message, cause) {

    enum class Kind { NETWORK, HTTP, UNEXPECTED }

    /** The error body of an HTTP error, read once (an OkHttp body can be read only once). */
    private val errorBodyText: String? by lazy { response?.errorBody()?.string() }

    /** The error body parsed as the backend's [ApiErrorResponse], or null. */
    val errorResponse: ApiErrorResponse? get() = errorBody()

    fun errorBody(): ApiErrorResponse? = errorBodyText?.let {
        try {
            json.decodeFromString(ApiErrorResponse.serializer(), it)
        } catch (e: Exception) {
            null
        }
    }

    /** The error body as text, or the message when there is none. */
    fun errorText(): String = errorBodyText ?: message.orEmpty()

    companion object {
        private val json = Json { ignoreUnknownKeys = true; isLenient = true }

        fun httpError(response: Response<*>, cause: Throwable?): RetrofitException =
            RetrofitException("${response.code()} ${response.message()}", response, Kind.HTTP, cause)

        fun networkError(exception: IOException): RetrofitException =
            RetrofitException(exception.message, null, Kind.NETWORK, exception)

        fun unexpectedError(exception: Throwable): RetrofitException =
            RetrofitException(exception.message, null, Kind.UNEXPECTED, exception)

        /** Sorts a failure of a Retrofit call into its kind. */
        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> throwable.response()?.let { httpError(it, throwable) } ?: unexpectedError(throwable)
            is IOException -> networkError(throwable)
            else -> unexpectedError(throwable)
        }
    }
}
