/*
 * Exposes the lone previous-page image button of a frame layout in the PDF reader, mirroring the
 * next-page binding. A caller either inflates the layout through one of the inflate overloads or
 * binds an existing root. Either way bind locates the button under the root, casts the root to
 * FrameLayout and stores both in final fields. If the button id is not present, bind raises a
 * NullPointerException that names the resource instead of handing back a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for ereader_pdf_previous_page.
 */
public final class EreaderPdfPreviousPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ereaderPdfLayoutPreviousPage;

  private EreaderPdfPreviousPageBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ereaderPdfLayoutPreviousPage) {
    this.rootView = rootView;
    this.ereaderPdfLayoutPreviousPage = ereaderPdfLayoutPreviousPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EreaderPdfPreviousPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EreaderPdfPreviousPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView call below rather than by the inflater, so the
    // root returned from inflate is this layout's own root.
    View root = inflater.inflate(R.layout.ereader_pdf_previous_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EreaderPdfPreviousPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.ereader_pdf_layout_previous_page;
      ImageButton ereaderPdfLayoutPreviousPage = ViewBindings.findChildViewById(rootView, id);
      if (ereaderPdfLayoutPreviousPage == null) {
        break missingId;
      }

      // Reaching this line means the button exists; the cast still requires the bound root to be a
      // FrameLayout.
      return new EreaderPdfPreviousPageBinding((FrameLayout) rootView, ereaderPdfLayoutPreviousPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
