/*
 * Binds the content of the offline action widget: a ConstraintLayout root with a progress bar, an
 * image and an included overlay. bind wraps the overlay view in an OverlayBinding, then finds the
 * progress bar and the image. It throws a NullPointerException for the first missing id.
 * OfflineActionBinding calls this bind on its content view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_offline_action_content.
 */
public final class OfflineActionContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by OverlayBinding.bind from the view found under R.id.overlay.
   */
  @NonNull
  public final OverlayBinding overlay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView widgetSudokuImage;

  private OfflineActionContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull OverlayBinding overlay, @NonNull ProgressBar progress,
      @NonNull ImageView widgetSudokuImage) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.progress = progress;
    this.widgetSudokuImage = widgetSudokuImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineActionContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      // Runs before the progress bar and image are looked up, so any exception from the overlay's
      // binding surfaces first.
      OverlayBinding binding_overlay = OverlayBinding.bind(overlay);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.widget_sudoku_image;
      ImageView widgetSudokuImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetSudokuImage == null) {
        break missingId;
      }

      // Reached only when the overlay, progress bar and image all exist; the root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new OfflineActionContentBinding((ConstraintLayout) rootView, binding_overlay, progress,
          widgetSudokuImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
