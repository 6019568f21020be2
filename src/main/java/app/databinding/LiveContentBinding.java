/*
 * Binds a FrameLayout that holds a ViewPager2 and an included no-connection panel. bind finds the
 * include's root, builds a NoConnectionBinding for it, then finds the pager. Any missing view,
 * whether in this layout or inside the include, ends in a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for live_content.
 */
public final class LiveContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included panel, built from the view found under R.id.noconnection
   * rather than from this layout's root.
   */
  @NonNull
  public final NoConnectionBinding noconnection;

  @NonNull
  public final ViewPager2 viewPager;

  private LiveContentBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding noconnection, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.noconnection = noconnection;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.noconnection;
      View noconnection = ViewBindings.findChildViewById(rootView, id);
      if (noconnection == null) {
        break missingId;
      }
      // Binding the include here means that a view missing inside it throws from
      // NoConnectionBinding.bind before the pager is looked up.
      NoConnectionBinding binding_noconnection = NoConnectionBinding.bind(noconnection);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LiveContentBinding((FrameLayout) rootView, binding_noconnection, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
