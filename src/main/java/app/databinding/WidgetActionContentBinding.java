/*
 * Binds widget_action_content: a ConstraintLayout root with a placeholder sub-layout and an image.
 * bind finds the placeholder first and wraps it with PlaceholderBinding, then finds the image. It
 * throws a NullPointerException with the resource name of the first id not found. With no inflate
 * method, the view must be inflated elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_action_content.
 */
public final class WidgetActionContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaceholderBinding placeholderLayout;

  @NonNull
  public final ImageView widgetActionImage;

  private WidgetActionContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaceholderBinding placeholderLayout, @NonNull ImageView widgetActionImage) {
    this.rootView = rootView;
    this.placeholderLayout = placeholderLayout;
    this.widgetActionImage = widgetActionImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetActionContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.placeholder_layout;
      View placeholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLayout == null) {
        break missingId;
      }
      // PlaceholderBinding.bind casts the found view to FrameLayout, so a placeholder of another
      // type throws ClassCastException before the image is looked up.
      PlaceholderBinding binding_placeholderLayout = PlaceholderBinding.bind(placeholderLayout);

      id = R.id.widget_action_image;
      ImageView widgetActionImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetActionImage == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs last, after both children are in hand.
      return new WidgetActionContentBinding((ConstraintLayout) rootView, binding_placeholderLayout,
          widgetActionImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
