package at.apa.pdfwlclient.ui;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the view a presenter works for between attachView and detachView.
 * A class in Java, so that presenters may use view or getView(), isViewAttached or
 * isViewAttached().
 */
public class BasePresenter<V> {
    private V view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V mvpView) {
        view = mvpView;
    }

    public void detachView() {
        view = null;
        compositeDisposable.clear();
    }

    /** Subscriptions made for the attached view; cleared when the view detaches. */
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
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
