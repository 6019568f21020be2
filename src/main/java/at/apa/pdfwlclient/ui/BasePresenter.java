package at.apa.pdfwlclient.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

/**
 * Holds the view a presenter works for between attachView and detachView.
 * A class in Java, so that presenters may use view or getView(), isViewAttached or
 * isViewAttached().
 */
public class BasePresenter<V> {
    private V view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final Map<String, Job> jobs = new HashMap<>();

    /** RxJava 3 subscriptions that live as long as the attached view; detachView clears them. */
    protected final io.reactivex.rxjava3.disposables.CompositeDisposable viewDisposables =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public void attachView(V mvpView) {
        view = mvpView;
    }

    public void detachView() {
        view = null;
        viewDisposables.clear();
        compositeDisposable.clear();
        for (Job job : jobs.values()) {
            job.cancel((CancellationException) null);
        }
        jobs.clear();
    }

    /** Subscriptions made for the attached view; cleared when the view detaches. */
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Starts a job that lives while the view is attached (e.g. an event bus subscription); a job
     * started earlier under the same name is cancelled.
     */
    public void launchJob(String name, Function0<? extends Job> start) {
        Job previous = jobs.remove(name);
        if (previous != null) {
            previous.cancel((CancellationException) null);
        }
        jobs.put(name, start.invoke());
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
