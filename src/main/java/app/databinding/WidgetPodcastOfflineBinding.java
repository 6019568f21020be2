/*
 * Wraps a layout whose root is itself a TextView. bind casts the given view once and stores that
 * same object as both the root and the view field, so getRoot and view always return one widget.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for widget_podcast_offline.
 */
public final class WidgetPodcastOfflineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView view;

  private WidgetPodcastOfflineBinding(@NonNull TextView rootView, @NonNull TextView view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPodcastOfflineBinding bind(@NonNull View rootView) {
    TextView view = (TextView) rootView;
    return new WidgetPodcastOfflineBinding((TextView) rootView, view);
  }
}
