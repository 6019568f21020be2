/*
 * Holds references to an in-app web page layout: a toolbar, a WebView and a no-internet section.
 * The inflate overloads end in bind, which finds each child in turn and wraps the two included
 * views in their own nested bindings before building the instance. Any missing child stops binding
 * with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for activity_in_app_web_view.
 */
public final class ActivityInAppWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final WebView inappWebView;

  /**
   * A nested binding made from the included no-internet view, so that view's children are reached
   * through its own fields.
   */
  @NonNull
  public final NoInternetBinding noInternet;

  private ActivityInAppWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding appBar, @NonNull WebView inappWebView,
      @NonNull NoInternetBinding noInternet) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.inappWebView = inappWebView;
    this.noInternet = noInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is left false, so layout params come from the parent
    // while addView below attaches; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_in_app_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppWebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The toolbar is bound right after it is found, before the web view is looked up, so its
      // nested bind runs even when a later child turns out to be missing.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.inapp_web_view;
      WebView inappWebView = ViewBindings.findChildViewById(rootView, id);
      if (inappWebView == null) {
        break missingId;
      }

      id = R.id.no_internet;
      View noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }
      NoInternetBinding binding_noInternet = NoInternetBinding.bind(noInternet);

      // Runs only once all three children are found; a root that is not a LinearLayout raises
      // ClassCastException here.
      return new ActivityInAppWebViewBinding((LinearLayout) rootView, binding_appBar, inappWebView,
          binding_noInternet);
    }
    // id holds the id whose lookup failed, because each step assigns id before searching and
    // breaks right after a miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
