/*
 * Binds a layout with a FrameLayout measurement area, a measurement TextView, a WebView and an
 * included offline placeholder. bind searches for measurement, offline_placeholder, tv_measurement
 * and webview in that order. It wraps the placeholder view in OfflinePlaceholderBinding and keeps
 * everything in final fields under an uncast View root. The first child not found makes bind
 * throw, naming that id.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_view_web_view.
 */
public final class WidgetViewWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout measurement;

  @NonNull
  public final OfflinePlaceholderBinding offlinePlaceholder;

  @NonNull
  public final TextView tvMeasurement;

  @NonNull
  public final WebView webview;

  private WidgetViewWebViewBinding(@NonNull View rootView, @NonNull FrameLayout measurement,
      @NonNull OfflinePlaceholderBinding offlinePlaceholder, @NonNull TextView tvMeasurement,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.measurement = measurement;
    this.offlinePlaceholder = offlinePlaceholder;
    this.tvMeasurement = tvMeasurement;
    this.webview = webview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewWebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.measurement;
      FrameLayout measurement = ViewBindings.findChildViewById(rootView, id);
      if (measurement == null) {
        break missingId;
      }

      id = R.id.offline_placeholder;
      View offlinePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (offlinePlaceholder == null) {
        break missingId;
      }
      // Unlike the other three children, the placeholder is kept as a binding of its own and built
      // at once. A placeholder missing its own children therefore throws before tv_measurement is
      // looked for.
      OfflinePlaceholderBinding binding_offlinePlaceholder = OfflinePlaceholderBinding.bind(offlinePlaceholder);

      id = R.id.tv_measurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new WidgetViewWebViewBinding(rootView, measurement, binding_offlinePlaceholder,
          tvMeasurement, webview);
    }
    // Reached only through a break, and id then names the failed lookup, for instance webview when
    // the first three children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
