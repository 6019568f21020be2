package at.apa.pdfwlclient.data.remote

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Runs up to five backend calls at the same time. When all succeed, [onSuccess] gets their values
 * (null for a call that was not given); when one fails, the others are cancelled and [onError]
 * gets the failure as a [RetrofitException].
 */
suspend fun <A, B, C, D, E> runAll(
    call1: suspend () -> A,
    call2: suspend () -> B,
    call3: suspend () -> C,
    call4: suspend () -> D,
    call5: (suspend () -> E)?,
    onError: suspend (Throwable) -> Unit,
    onSuccess: suspend (A, B, C, D, E?) -> Unit,
) {
    val results = try {
        coroutineScope {
            val a = async { call1() }
            val b = async { call2() }
            val c = async { call3() }
            val d = async { call4() }
            val e = call5?.let { async { it() } }
            Results(a.await(), b.await(), c.await(), d.await(), e?.await())
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (t: Throwable) {
        onError(RetrofitException.from(t))
        return
    }
    onSuccess(results.a, results.b, results.c, results.d, results.e)
}

private class Results<A, B, C, D, E>(val a: A, val b: B, val c: C, val d: D, val e: E?)
