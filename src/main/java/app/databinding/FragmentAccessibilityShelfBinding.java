/*
 * Binds the accessibility shelf screen, exposing its header text, progress indicator and list
 * under a frame-layout root. inflate builds the layout from its resource and, when asked, adds it
 * to the parent before passing the root to bind. bind resolves the three children by id in a fixed
 * order and builds the binding only if all are found. The first missing id stops the lookup and is
 * reported by name through a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for fragment_accessibility_shelf.
 */
public final class FragmentAccessibilityShelfBinding implements ViewBinding {
  /**
   * getRoot returns this frame layout, so hosting code that attaches or removes the screen works
   * with this view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accessibilityHeader;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAccessibilityShelfBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accessibilityHeader, @NonNull ProgressBar progressView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.accessibilityHeader = accessibilityHeader;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessibilityShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can derive layout params; the separate
    // addView keeps the returned root equal to the layout's root whether or not it is attached.
    View root = inflater.inflate(R.layout.fragment_accessibility_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessibilityShelfBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // Lookups run header, progress, list; if both the progress view and the list are missing, only
    // progress_view is named, because the block is left at the first failure.
    missingId: {
      id = R.id.accessibility_header;
      TextView accessibilityHeader = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityHeader == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All three children have been found at this point; the remaining precondition is that the
      // root is a FrameLayout, otherwise the cast throws ClassCastException.
      return new FragmentAccessibilityShelfBinding((FrameLayout) rootView, accessibilityHeader,
          progressView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
