/*
 * Binds widget_item: a ConstraintLayout root that doubles as itemContainer, plus an image, a
 * placeholder view and a title. inflate builds the layout detached, attaches it only when asked,
 * and returns what bind produces. bind casts the root before any lookup, then finds the three
 * children in order. It throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_item.
 */
public final class WidgetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final View itemPlaceholder;

  @NonNull
  public final TextView itemTitle;

  private WidgetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull ImageView itemImage,
      @NonNull View itemPlaceholder, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemImage = itemImage;
    this.itemPlaceholder = itemPlaceholder;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because otherwise addView is called on
    // it.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when children are missing; itemContainer and getRoot() are the
      // same object.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_placeholder;
      // itemPlaceholder is kept as a plain View, so any view class under this id is accepted.
      View itemPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (itemPlaceholder == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new WidgetItemBinding((ConstraintLayout) rootView, itemContainer, itemImage,
          itemPlaceholder, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
