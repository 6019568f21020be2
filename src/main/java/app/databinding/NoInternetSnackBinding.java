/*
 * Wraps a layout that is a lone TextView with no named children; bind rejects null and casts the
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for no_internet_snack.
 */
public final class NoInternetSnackBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private NoInternetSnackBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetSnackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A view that is not a TextView throws ClassCastException here rather than being wrapped.
    return new NoInternetSnackBinding((TextView) rootView);
  }
}
