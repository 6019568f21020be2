/*
 * Binds the issue list screen: a FrameLayout holding a SwipeRefreshLayout, a RecyclerView and an
 * included empty-state layout. bind resolves the include first and wraps it in a NoContentBinding,
 * then finds the list and the refresh layout. It throws a NullPointerException naming the first id
 * not found. inflate creates the tree and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for my_issues.
 */
public final class MyIssuesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding whose root is the included view found under R.id.include_nocontent.
   */
  @NonNull
  public final NoContentBinding includeNocontent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private MyIssuesBinding(@NonNull FrameLayout rootView, @NonNull NoContentBinding includeNocontent,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.includeNocontent = includeNocontent;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyIssuesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.include_nocontent;
      View includeNocontent = ViewBindings.findChildViewById(rootView, id);
      if (includeNocontent == null) {
        break missingId;
      }
      // NoContentBinding.bind only casts, so an included root that is not a LinearLayout throws
      // ClassCastException here.
      NoContentBinding binding_includeNocontent = NoContentBinding.bind(includeNocontent);

      id = R.id.recycler_view;
      // The search covers all descendants of the root, so the list is found even if it sits inside
      // the refresh layout.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new MyIssuesBinding((FrameLayout) rootView, binding_includeNocontent, recyclerView,
          swipeRefreshLayout);
    }
    // If the include is absent, the message names include_nocontent, and neither the list nor the
    // refresh layout is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
