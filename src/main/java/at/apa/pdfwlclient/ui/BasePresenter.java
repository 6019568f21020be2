package at.apa.pdfwlclient.ui;

/**
 * Holds the view a presenter works for between attachView and detachView.
 * A class in Java, so that presenters may use view or getView(), isViewAttached or
 * isViewAttached().
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V mvpView) {
        view = mvpView;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new ViewNotAttachedException();
        }
    }

    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.attachView(view) before requesting data to the Presenter");
        }
    }
}
