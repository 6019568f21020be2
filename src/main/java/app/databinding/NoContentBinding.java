/*
 * Wraps the empty-state layout, whose LinearLayout root is its only view. bind checks for null,
 * casts the view, and stores the root in both rootView and nocontent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for no_content.
 */
public final class NoContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nocontent;

  private NoContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout nocontent) {
    this.rootView = rootView;
    this.nocontent = nocontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of another class throws ClassCastException; no child lookup takes place, so only the
    // root's type is checked.
    LinearLayout nocontent = (LinearLayout) rootView;
    return new NoContentBinding((LinearLayout) rootView, nocontent);
  }
}
