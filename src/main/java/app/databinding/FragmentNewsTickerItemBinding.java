/*
 * Binds a single news-ticker page: a no-connection section and a list under a frame-layout root.
 * inflate builds the layout and passes the root to bind. bind finds both children by id. The
 * no-connection child is wrapped straight away in its own NoConnectionBinding, so callers reach
 * its inner views through that nested binding instead of looking them up again. A missing child
 * ends bind with a NullPointerException naming the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for fragment_newsticker_item.
 */
public final class FragmentNewsTickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the layout_no_connection child, not the child view itself.
   */
  @NonNull
  public final NoConnectionBinding layoutNoConnection;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNewsTickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding layoutNoConnection, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutNoConnection = layoutNoConnection;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsTickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching is done below so the returned
    // binding always wraps this page's own root.
    View root = inflater.inflate(R.layout.fragment_newsticker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsTickerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.layout_no_connection;
      View layoutNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoConnection == null) {
        break missingId;
      }
      // Any failure inside the nested bind is not caught here, so it escapes before recycler_view
      // has been looked up.
      NoConnectionBinding binding_layoutNoConnection = NoConnectionBinding.bind(layoutNoConnection);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both children are present at this point; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new FragmentNewsTickerItemBinding((FrameLayout) rootView, binding_layoutNoConnection,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
