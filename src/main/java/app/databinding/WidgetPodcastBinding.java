/*
 * Binds widget_podcast: any View root holding two sub-layouts, content and offline, each wrapped
 * by its own binding. bind finds and fully binds content before looking up offline. The first
 * failure, whether in a lookup or in a nested bind, ends binding. A missing id here is reported by
 * resource name in a NullPointerException.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_podcast.
 */
public final class WidgetPodcastBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WidgetPodcastContentBinding content;

  @NonNull
  public final WidgetPodcastOfflineBinding offline;

  private WidgetPodcastBinding(@NonNull View rootView, @NonNull WidgetPodcastContentBinding content, @NonNull WidgetPodcastOfflineBinding offline) {
    this.rootView = rootView;
    this.content = content;
    this.offline = offline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPodcastBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // WidgetPodcastContentBinding.bind requires five children of its own and throws with the id
      // of any one that is absent.
      WidgetPodcastContentBinding binding_content = WidgetPodcastContentBinding.bind(content);

      id = R.id.offline;
      View offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }
      WidgetPodcastOfflineBinding binding_offline = WidgetPodcastOfflineBinding.bind(offline);

      // No cast is applied to the root, so any view type is accepted.
      return new WidgetPodcastBinding(rootView, binding_content, binding_offline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
