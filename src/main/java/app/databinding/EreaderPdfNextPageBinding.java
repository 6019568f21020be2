/*
 * Exposes the single next-page image button of a small frame layout used by the PDF reader. The
 * inflate overloads build the layout and hand its root to bind. bind finds the button by id and
 * casts the root to FrameLayout, and the private constructor stores both. A missing button is
 * reported by its resource name through a NullPointerException, so a caller never receives a
 * binding whose button field is null.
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
 * Binding for ereader_pdf_next_page.
 */
public final class EreaderPdfNextPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ereaderPdfLayoutNextPage;

  private EreaderPdfNextPageBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ereaderPdfLayoutNextPage) {
    this.rootView = rootView;
    this.ereaderPdfLayoutNextPage = ereaderPdfLayoutNextPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EreaderPdfNextPageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout params from a
    // container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EreaderPdfNextPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the layout params here; attaching is done separately
    // so bind sees the root of this layout and not the parent.
    View root = inflater.inflate(R.layout.ereader_pdf_next_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EreaderPdfNextPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.ereader_pdf_layout_next_page;
      ImageButton ereaderPdfLayoutNextPage = ViewBindings.findChildViewById(rootView, id);
      if (ereaderPdfLayoutNextPage == null) {
        break missingId;
      }

      // The root must be a FrameLayout; with any other root type this cast throws
      // ClassCastException even though the button was found.
      return new EreaderPdfNextPageBinding((FrameLayout) rootView, ereaderPdfLayoutNextPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
