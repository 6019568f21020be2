/*
 * Holds the abo_code layout's root and its required children, each found once by id. inflate()
 * builds the view tree and hands it to bind(), which returns a complete binding or throws. A
 * missing child never yields a partial binding with null fields, and the toolbar child is wrapped
 * into its own nested binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for abo_code.
 */
public final class AboCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private AboCodeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentContainer,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root, which bind() needs;
    // parent is still passed for its layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.abo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboCodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new AboCodeBinding((LinearLayout) rootView, contentContainer, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the id in package:type/entry form, so the message ends in
    // id/toolbar_layout when only the toolbar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
