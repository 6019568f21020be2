/*
 * Wraps a layout that is a single TextView, exposed both through getRoot and as noInternetLayout;
 * bind only checks for null and casts.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for no_internet.
 */
public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView noInternetLayout;

  private NoInternetBinding(@NonNull TextView rootView, @NonNull TextView noInternetLayout) {
    this.rootView = rootView;
    this.noInternetLayout = noInternetLayout;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message rootView; a view that is not a
    // TextView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView noInternetLayout = (TextView) rootView;
    return new NoInternetBinding((TextView) rootView, noInternetLayout);
  }
}
