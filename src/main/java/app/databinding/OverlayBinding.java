/*
 * Holds any view as both root and overlayView; bind only checks for null, so it accepts any View
 * type.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_overlay.
 */
public final class OverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View overlayView;

  private OverlayBinding(@NonNull View rootView, @NonNull View overlayView) {
    this.rootView = rootView;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast to View always succeeds, so overlayView is the very object that getRoot returns.
    View overlayView = (View) rootView;
    return new OverlayBinding(rootView, overlayView);
  }
}
