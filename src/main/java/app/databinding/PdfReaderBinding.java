/*
 * Connects the views of the pdf_reader layout to typed fields, so callers reach the page view,
 * progress bar, loading view, navigation parts and toolbar without repeated lookups. Both inflate
 * paths build the layout detached, add it to the parent only when asked, and then hand it to bind,
 * which does the real work. bind looks up ten required children in a fixed order and wraps four of
 * them in their own nested bindings. It throws a NullPointerException naming the first id it
 * cannot find. The result keeps no state beyond these references, all set once in the private
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.widget.AnimatedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

import com.radaee.reader.PDFGLLayoutView;

/**
 * Binding for pdf_reader.
 */
public final class PdfReaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EreaderPdfPreviousPageBinding mBtnLeft;

  @NonNull
  public final EreaderPdfNextPageBinding mBtnRight;

  @NonNull
  public final FrameLayout mLoadingView;

  @NonNull
  public final EreaderPdfNavigationBinding mNavigationContainer;

  @NonNull
  public final View mNavigationPanelTouchContainer;

  @NonNull
  public final PDFGLLayoutView mPdfView;

  @NonNull
  public final AnimatedProgressBar mProgressBarMain;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final CoordinatorLayout pdfCoordinatorlayout;

  @NonNull
  public final ToolbarEreaderBinding toolbarLayout;

  private PdfReaderBinding(@NonNull FrameLayout rootView,
      @NonNull EreaderPdfPreviousPageBinding mBtnLeft, @NonNull EreaderPdfNextPageBinding mBtnRight,
      @NonNull FrameLayout mLoadingView, @NonNull EreaderPdfNavigationBinding mNavigationContainer,
      @NonNull View mNavigationPanelTouchContainer, @NonNull PDFGLLayoutView mPdfView,
      @NonNull AnimatedProgressBar mProgressBarMain, @NonNull FrameLayout minifiedPlayerContainer,
      @NonNull CoordinatorLayout pdfCoordinatorlayout, @NonNull ToolbarEreaderBinding toolbarLayout) {
    this.rootView = rootView;
    this.mBtnLeft = mBtnLeft;
    this.mBtnRight = mBtnRight;
    this.mLoadingView = mLoadingView;
    this.mNavigationContainer = mNavigationContainer;
    this.mNavigationPanelTouchContainer = mNavigationPanelTouchContainer;
    this.mPdfView = mPdfView;
    this.mProgressBarMain = mProgressBarMain;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.pdfCoordinatorlayout = pdfCoordinatorlayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater ignores the root's layout attributes, and the view is not
    // added to any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.pdf_reader, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfReaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // The id variable keeps the last id tried, so a failed lookup names that view. For example, if
    // both buttons are found but mLoadingView is absent, the message names mLoadingView's
    // resource.
    missingId: {
      id = R.id.mBtnLeft;
      View mBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (mBtnLeft == null) {
        break missingId;
      }
      // Each nested binding is created right after its view is found, so a failure inside a nested
      // bind surfaces before the remaining lookups here run.
      EreaderPdfPreviousPageBinding binding_mBtnLeft = EreaderPdfPreviousPageBinding.bind(mBtnLeft);

      id = R.id.mBtnRight;
      View mBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (mBtnRight == null) {
        break missingId;
      }
      EreaderPdfNextPageBinding binding_mBtnRight = EreaderPdfNextPageBinding.bind(mBtnRight);

      id = R.id.mLoadingView;
      // findChildViewById returns a generic type, so a view of another class under this id throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      FrameLayout mLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mLoadingView == null) {
        break missingId;
      }

      id = R.id.mNavigationContainer;
      View mNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (mNavigationContainer == null) {
        break missingId;
      }
      EreaderPdfNavigationBinding binding_mNavigationContainer =
          EreaderPdfNavigationBinding.bind(mNavigationContainer);

      id = R.id.mNavigationPanelTouchContainer;
      View mNavigationPanelTouchContainer = ViewBindings.findChildViewById(rootView, id);
      if (mNavigationPanelTouchContainer == null) {
        break missingId;
      }

      id = R.id.mPdfView;
      PDFGLLayoutView mPdfView = ViewBindings.findChildViewById(rootView, id);
      if (mPdfView == null) {
        break missingId;
      }

      id = R.id.mProgressBarMain;
      AnimatedProgressBar mProgressBarMain = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBarMain == null) {
        break missingId;
      }

      id = R.id.minifiedPlayerContainer;
      FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minifiedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.pdfCoordinatorlayout;
      CoordinatorLayout pdfCoordinatorlayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfCoordinatorlayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarEreaderBinding.bind requires its own mToolbar child and throws its own missing-id
      // error if that child is absent.
      ToolbarEreaderBinding binding_toolbarLayout = ToolbarEreaderBinding.bind(toolbarLayout);

      // The root cast throws ClassCastException unless the layout's top view is a FrameLayout, and
      // it runs only after every lookup has succeeded.
      return new PdfReaderBinding((FrameLayout) rootView, binding_mBtnLeft, binding_mBtnRight,
          mLoadingView, binding_mNavigationContainer, mNavigationPanelTouchContainer, mPdfView,
          mProgressBarMain, minifiedPlayerContainer, pdfCoordinatorlayout, binding_toolbarLayout);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
