/*
 * Wraps a layout whose root is a single TextView; bind casts the given view and makes no child
 * lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for maintenance_snack.
 */
public final class MaintenanceSnackBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MaintenanceSnackBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaintenanceSnackBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull but still checked, so a null view throws
    // NullPointerException with the message rootView instead of being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MaintenanceSnackBinding((TextView) rootView);
  }
}
