/*
 * Binds the offline action widget: a nested content binding plus a measurement FrameLayout and its
 * TextView. bind first resolves the content include and binds it, then finds the two measurement
 * views. It throws a NullPointerException naming the first missing id.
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
 * Binding for widget_offline_action.
 */
public final class OfflineActionBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind passes the given view through without a cast and a root of any
   * class is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final OfflineActionContentBinding content;

  @NonNull
  public final FrameLayout measurement;

  @NonNull
  public final TextView tvMeasurement;

  private OfflineActionBinding(@NonNull View rootView, @NonNull OfflineActionContentBinding content,
      @NonNull FrameLayout measurement, @NonNull TextView tvMeasurement) {
    this.rootView = rootView;
    this.content = content;
    this.measurement = measurement;
    this.tvMeasurement = tvMeasurement;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // A view missing inside the content, such as its overlay, throws from this nested call
      // before measurement is searched.
      OfflineActionContentBinding binding_content = OfflineActionContentBinding.bind(content);

      id = R.id.measurement;
      FrameLayout measurement = ViewBindings.findChildViewById(rootView, id);
      if (measurement == null) {
        break missingId;
      }

      id = R.id.tv_measurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

      return new OfflineActionBinding(rootView, binding_content, measurement, tvMeasurement);
    }
    // Reports the last id assigned: for a layout lacking both measurement views, measurement is
    // named and tv_measurement is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
