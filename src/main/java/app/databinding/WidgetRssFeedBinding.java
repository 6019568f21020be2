/*
 * Binds a layout holding two included parts, the feed content and a no-connection hint. Each part
 * is found by id under the root and handed to its own binding's bind. The root stays a plain View
 * and is never cast. The content binding is built before the no_connection lookup, so a content
 * layout that fails its own checks throws before the hint is searched for.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_rss_feed.
 */
public final class WidgetRssFeedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WidgetRssFeedContentBinding content;

  @NonNull
  public final WidgetRssNoConnectionBinding noConnection;

  private WidgetRssFeedBinding(@NonNull View rootView, @NonNull WidgetRssFeedContentBinding content, @NonNull WidgetRssNoConnectionBinding noConnection) {
    this.rootView = rootView;
    this.content = content;
    this.noConnection = noConnection;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRssFeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      WidgetRssFeedContentBinding binding_content = WidgetRssFeedContentBinding.bind(content);

      id = R.id.no_connection;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      WidgetRssNoConnectionBinding binding_noConnection = WidgetRssNoConnectionBinding.bind(noConnection);

      return new WidgetRssFeedBinding(rootView, binding_content, binding_noConnection);
    }
    // Only a break reaches this line, and id still holds the lookup that failed; getResourceName
    // turns that id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
