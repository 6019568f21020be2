/*
 * Binds a top-article list row: a LinearLayout root with a date TextView and a title TextView.
 * bind treats the root itself as the item container, then resolves the two text children and
 * throws a NullPointerException naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for item_top_article.
 */
public final class ItemTopArticleBinding implements ViewBinding {
  /**
   * itemContainer holds this same LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemTitle;

  private ItemTopArticleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer, @NonNull TextView itemDate, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemDate = itemDate;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopArticleBinding bind(@NonNull View rootView) {
    // Cast before the checks, since the child search never matches the root itself; a root that is
    // not a LinearLayout throws ClassCastException before any lookup.
    LinearLayout itemContainer = (LinearLayout) rootView;
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor; both casts yield the same object.
      return new ItemTopArticleBinding((LinearLayout) rootView, itemContainer, itemDate, itemTitle);
    }
    // Names the first missing view in check order: if both children are absent, item_date is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
