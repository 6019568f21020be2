/*
 * Binds a layout whose only view is a TextView root. bind casts the root once and passes it twice,
 * so getRoot and noConnectionView return the same object. No child lookup happens, so there is no
 * missing-id case; a root of another type fails the cast instead.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_video_no_connection.
 */
public final class WidgetVideoNoConnectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView noConnectionView;

  private WidgetVideoNoConnectionBinding(@NonNull TextView rootView, @NonNull TextView noConnectionView) {
    this.rootView = rootView;
    this.noConnectionView = noConnectionView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoNoConnectionBinding bind(@NonNull View rootView) {
    TextView noConnectionView = (TextView) rootView;
    return new WidgetVideoNoConnectionBinding((TextView) rootView, noConnectionView);
  }
}
