/*
 * Binds a layout with two included parts, the top-article content and an offline placeholder. Each
 * is found by id under the root and passed to WidgetTopArticleContentBinding.bind or
 * OfflinePlaceholderBinding.bind. The root stays a plain View. A child that is not found makes
 * bind throw a NullPointerException naming the id still held in id.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_top_article.
 */
public final class WidgetTopArticleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WidgetTopArticleContentBinding content;

  @NonNull
  public final OfflinePlaceholderBinding noInternet;

  private WidgetTopArticleBinding(@NonNull View rootView, @NonNull WidgetTopArticleContentBinding content, @NonNull OfflinePlaceholderBinding noInternet) {
    this.rootView = rootView;
    this.content = content;
    this.noInternet = noInternet;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopArticleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Binding the content here runs its own checks at once. A content layout missing one of its
      // children therefore throws from the nested bind before no_internet is looked up.
      WidgetTopArticleContentBinding binding_content = WidgetTopArticleContentBinding.bind(content);

      id = R.id.no_internet;
      View noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }
      OfflinePlaceholderBinding binding_noInternet = OfflinePlaceholderBinding.bind(noInternet);

      return new WidgetTopArticleBinding(rootView, binding_content, binding_noInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
