package at.apa.pdfwlclient.data.remote

/**
 * The outcome of a backend or feed call: its value, or the exception that ended it
 * (a [RetrofitException] for backend calls made through DataManager).
 */
sealed class RemoteResult<out T> {
    data class Success<out T>(val data: T) : RemoteResult<T>() {
        val value: T get() = data
    }

    data class Error(val exception: Exception) : RemoteResult<Nothing>() {
        val value: Exception get() = exception
        val throwable: Exception get() = exception
        val error: Exception get() = exception
    }
}

/**
 * Runs [call] and wraps its value, or its failure as a [RetrofitException], in a [RemoteResult].
 */
suspend fun <T> remoteResult(call: suspend () -> T): RemoteResult<T> =
    try {
        RemoteResult.Success(call())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        RemoteResult.Error(RetrofitException.from(e))
    }
