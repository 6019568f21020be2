/*
 * Binds a layout consisting of a single TextView. bind casts the root once and keeps it both as
 * the root and as hintView, so the two fields always refer to one object. A root of any other type
 * makes the cast throw.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_rss_no_connection.
 */
public final class WidgetRssNoConnectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView hintView;

  private WidgetRssNoConnectionBinding(@NonNull TextView rootView, @NonNull TextView hintView) {
    this.rootView = rootView;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRssNoConnectionBinding bind(@NonNull View rootView) {
    TextView hintView = (TextView) rootView;
    return new WidgetRssNoConnectionBinding((TextView) rootView, hintView);
  }
}
