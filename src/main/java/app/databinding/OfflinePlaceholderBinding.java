/*
 * Wraps a view that is itself a FrameLayout, exposing that one object both as the root and as the
 * container field, with no child lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_offline_placeholder.
 */
public final class OfflinePlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private OfflinePlaceholderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflinePlaceholderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException unless the view is a FrameLayout; container and rootView
    // then hold the same instance, so getRoot() and container are interchangeable.
    FrameLayout container = (FrameLayout) rootView;
    return new OfflinePlaceholderBinding((FrameLayout) rootView, container);
  }
}
