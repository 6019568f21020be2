/*
 * Binds widget_measurement: a FrameLayout root, exposed again as measurementContainer, with one
 * required TextView. bind casts the root first, then finds the text view or throws a
 * NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_measurement.
 */
public final class WidgetMeasurementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout measurementContainer;

  @NonNull
  public final TextView measurementText;

  private WidgetMeasurementBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout measurementContainer, @NonNull TextView measurementText) {
    this.rootView = rootView;
    this.measurementContainer = measurementContainer;
    this.measurementText = measurementText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMeasurementBinding bind(@NonNull View rootView) {
    // Because this cast comes before the labelled block, a non-FrameLayout root throws
    // ClassCastException before the text lookup; both root fields end up as this one instance.
    FrameLayout measurementContainer = (FrameLayout) rootView;
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.measurement_text;
      // A view with this id that is not a TextView throws ClassCastException here rather than the
      // missing-id error.
      TextView measurementText = ViewBindings.findChildViewById(rootView, id);
      if (measurementText == null) {
        break missingId;
      }

      return new WidgetMeasurementBinding((FrameLayout) rootView, measurementContainer, measurementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
