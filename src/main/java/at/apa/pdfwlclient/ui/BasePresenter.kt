package at.apa.pdfwlclient.ui

/**
 * Holds the view a presenter works for between attachView and detachView.
 */
open class BasePresenter<V> {
    var view: V? = null
        private set

    val isViewAttached: Boolean
        get() = view != null

    open fun attachView(mvpView: V?) {
        view = mvpView
    }

    open fun detachView() {
        view = null
    }

    fun checkViewAttached() {
        if (!isViewAttached) throw ViewNotAttachedException()
    }

    class ViewNotAttachedException :
        RuntimeException("Please call Presenter.attachView(view) before requesting data to the Presenter")
}
