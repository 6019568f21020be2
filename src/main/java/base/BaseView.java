package base;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * What every screen offers its presenter: its context, messages and the progress view.
 * An interface in Java, so that presenters may read the context as view.context or
 * view.getContext(), and a Fragment's own getContext() implements it.
 */
public interface BaseView {
    Context getContext();

    void showMessage(@StringRes int message);

    void showResSnack(@StringRes int message);

    void showMessageSnack(@StringRes int message);

    void showMessageSnack(String message);

    void showMessageSnackAnchored(String message);

    void showTextSnack(String message);

    void showProgress();

    void hideProgress();
}
