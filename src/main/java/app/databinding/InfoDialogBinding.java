/*
 * Gives typed access to the views of the info dialog layout: a Toolbar and seven TextViews that
 * the caller fills. Both inflate overloads end in bind, which resolves the eight children in a
 * fixed order and throws a NullPointerException naming the first one absent. Only when all are
 * present is the holder built, with the root cast to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for info_dialog.
 */
public final class InfoDialogBinding implements ViewBinding {
  /**
   * The root is not searched for, only cast, and getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersionValue;

  @NonNull
  public final TextView clientGitRevisionValue;

  @NonNull
  public final TextView clientNrValue;

  @NonNull
  public final TextView deviceIdValue;

  @NonNull
  public final TextView deviceTypeValue;

  @NonNull
  public final TextView gitRevisionValue;

  @NonNull
  public final TextView sdkVersionValue;

  /**
   * Declared with the AppCompat Toolbar type, so a platform android.widget.Toolbar under this id
   * would throw ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersionValue,
      @NonNull TextView clientGitRevisionValue, @NonNull TextView clientNrValue,
      @NonNull TextView deviceIdValue, @NonNull TextView deviceTypeValue,
      @NonNull TextView gitRevisionValue, @NonNull TextView sdkVersionValue,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appVersionValue = appVersionValue;
    this.clientGitRevisionValue = clientGitRevisionValue;
    this.clientNrValue = clientNrValue;
    this.deviceIdValue = deviceIdValue;
    this.deviceTypeValue = deviceTypeValue;
    this.gitRevisionValue = gitRevisionValue;
    this.sdkVersionValue = sdkVersionValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot supply layout params for the root. The false flag means
    // addView is never reached, so the result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment so that bind runs on the root alone; a true attachToParent with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.app_version_value;
      // Matches are searched only among the root's descendants; a wrong view class under this id
      // throws ClassCastException at this assignment instead of being reported as missing.
      TextView appVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (appVersionValue == null) {
        break missingId;
      }

      id = R.id.client_git_revision_value;
      TextView clientGitRevisionValue = ViewBindings.findChildViewById(rootView, id);
      if (clientGitRevisionValue == null) {
        break missingId;
      }

      id = R.id.client_nr_value;
      TextView clientNrValue = ViewBindings.findChildViewById(rootView, id);
      if (clientNrValue == null) {
        break missingId;
      }

      id = R.id.device_id_value;
      TextView deviceIdValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdValue == null) {
        break missingId;
      }

      id = R.id.device_type_value;
      TextView deviceTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeValue == null) {
        break missingId;
      }

      id = R.id.git_revision_value;
      TextView gitRevisionValue = ViewBindings.findChildViewById(rootView, id);
      if (gitRevisionValue == null) {
        break missingId;
      }

      id = R.id.sdk_version_value;
      TextView sdkVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (sdkVersionValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only if all eight lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new InfoDialogBinding((LinearLayout) rootView, appVersionValue, clientGitRevisionValue,
          clientNrValue, deviceIdValue, deviceTypeValue, gitRevisionValue, sdkVersionValue,
          toolbar);
    }
    // getResourceName turns the last assigned id into its full package:type/entry name. A layout
    // lacking both the device id view and the toolbar therefore reports only device_id_value,
    // which is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
