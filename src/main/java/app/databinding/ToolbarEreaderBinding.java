/*
 * Binds the toolbar_ereader layout: an AppBarLayout root with one required Toolbar child. Both
 * inflate overloads end in bind, and the one-argument form inflates with no parent and never
 * attaches. bind throws a NullPointerException naming the id when the Toolbar is absent.
 * PdfReaderBinding reuses this bind for its toolbarLayout child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for toolbar_ereader.
 */
public final class ToolbarEreaderBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar mToolbar;

  private ToolbarEreaderBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar mToolbar) {
    this.rootView = rootView;
    this.mToolbar = mToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEreaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout attributes, so whoever adds the view
    // later must supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_ereader, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEreaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      return new ToolbarEreaderBinding((AppBarLayout) rootView, mToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
