/*
 * Binds a layout made of three included parts: video content, a measurement area and a
 * no-connection hint. Each part is found by id under the root and bound through its own binding
 * class. The checks run in the order content, measurement, no_connection, and each child binding
 * is built before the next lookup. The root stays an uncast View. The first child not found ends
 * the block, and bind throws naming that id.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_video_cast.
 */
public final class WidgetVideoCastBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WidgetVideoCastContentBinding content;

  @NonNull
  public final WidgetMeasurementBinding measurement;

  @NonNull
  public final WidgetVideoNoConnectionBinding noConnection;

  private WidgetVideoCastBinding(@NonNull View rootView, @NonNull WidgetVideoCastContentBinding content, @NonNull WidgetMeasurementBinding measurement, @NonNull WidgetVideoNoConnectionBinding noConnection) {
    this.rootView = rootView;
    this.content = content;
    this.measurement = measurement;
    this.noConnection = noConnection;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoCastBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      WidgetVideoCastContentBinding binding_content = WidgetVideoCastContentBinding.bind(content);

      id = R.id.measurement;
      View measurement = ViewBindings.findChildViewById(rootView, id);
      if (measurement == null) {
        break missingId;
      }
      WidgetMeasurementBinding binding_measurement = WidgetMeasurementBinding.bind(measurement);

      id = R.id.no_connection;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      WidgetVideoNoConnectionBinding binding_noConnection = WidgetVideoNoConnectionBinding.bind(noConnection);

      return new WidgetVideoCastBinding(rootView, binding_content, binding_measurement, binding_noConnection);
    }
    // Only a break reaches this line, and id then holds the last id assigned, which is the one
    // whose lookup returned null. With content present but measurement absent, the message names
    // measurement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
