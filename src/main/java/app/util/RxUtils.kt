package app.util

/**
 * The one dispose helper (callers also import it as RxUtil, DisposableUtil and DisposableHelper).
 * Takes RxJava 2 and RxJava 3 disposables alike; null or already disposed ones are left alone.
 */
object RxUtils {

    /** Disposables kept for the app's lifetime; [dispose] of it ends them all. */
    @JvmStatic
    val instance: io.reactivex.rxjava3.disposables.CompositeDisposable =
        io.reactivex.rxjava3.disposables.CompositeDisposable()

    @JvmStatic
    fun dispose(disposable: Any?) {
        when (disposable) {
            is io.reactivex.disposables.Disposable ->
                if (!disposable.isDisposed) disposable.dispose()
            is io.reactivex.rxjava3.disposables.Disposable ->
                if (!disposable.isDisposed) disposable.dispose()
        }
    }

    @JvmStatic
    fun safeDispose(disposable: Any?) = dispose(disposable)
}
