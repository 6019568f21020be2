/*
 * Wraps a FrameLayout root, exposing it both through getRoot and as the placeholder field, with no
 * child lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_placeholder.
 */
public final class PlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout placeholder;

  private PlaceholderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout placeholder) {
    this.rootView = rootView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException for any other view type; both fields point to this one
    // FrameLayout instance.
    FrameLayout placeholder = (FrameLayout) rootView;
    return new PlaceholderBinding((FrameLayout) rootView, placeholder);
  }
}
