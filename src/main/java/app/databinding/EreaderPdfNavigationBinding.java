/*
 * Gives typed access to the reader's page navigation view, whose layout's root is that navigation
 * view itself, so there are no children to look up. Both inflate overloads inflate the layout and
 * pass the result to bind, and bind wraps the root. Because the root and the exposed view are one
 * object, the binding is valid whenever the root has the right type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for ereader_pdf_navigation (its root is the navigation view itself).
 */
public final class EreaderPdfNavigationBinding implements ViewBinding {
  @NonNull
  private final PDFReaderNavigationView rootView;

  @NonNull
  public final PDFReaderNavigationView mNavigationView;

  private EreaderPdfNavigationBinding(@NonNull PDFReaderNavigationView rootView,
      @NonNull PDFReaderNavigationView mNavigationView) {
    this.rootView = rootView;
    this.mNavigationView = mNavigationView;
  }

  @Override
  @NonNull
  public PDFReaderNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static EreaderPdfNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EreaderPdfNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false stops it from
    // attaching; attaching happens separately below, so bind always receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.ereader_pdf_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EreaderPdfNavigationBinding bind(@NonNull View rootView) {
    // Unlike the lookup-based bindings, nothing below can fail on a missing child, so this null
    // check is the only guard besides the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same object fills both fields, so getRoot() and mNavigationView are always identical.
    PDFReaderNavigationView mNavigationView = (PDFReaderNavigationView) rootView;
    return new EreaderPdfNavigationBinding((PDFReaderNavigationView) rootView, mNavigationView);
  }
}
