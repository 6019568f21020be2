/*
 * Binds an inflated offline-info view and gives typed access to its icon, three text views and two
 * buttons. bind looks each child up by id from the root and throws naming the first one it cannot
 * find; otherwise it hands them all to the private constructor, and getRoot then returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class OfflineInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goToIssuesButton;

  @NonNull
  public final ImageView ivOfflineinfoIcon;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView tvOfflineinfoHeader;

  @NonNull
  public final TextView tvOfflineinfoSubheader;

  @NonNull
  public final TextView tvOfflineinfoText;

  /**
   * Only bind reaches this, once all six lookups have returned non-null views; the references are
   * stored without further checks.
   */
  private OfflineInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button goToIssuesButton,
      @NonNull ImageView ivOfflineinfoIcon, @NonNull Button positiveButton,
      @NonNull TextView tvOfflineinfoHeader, @NonNull TextView tvOfflineinfoSubheader,
      @NonNull TextView tvOfflineinfoText) {
    this.rootView = rootView;
    this.goToIssuesButton = goToIssuesButton;
    this.ivOfflineinfoIcon = ivOfflineinfoIcon;
    this.positiveButton = positiveButton;
    this.tvOfflineinfoHeader = tvOfflineinfoHeader;
    this.tvOfflineinfoSubheader = tvOfflineinfoSubheader;
    this.tvOfflineinfoText = tvOfflineinfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // Lookups run in this fixed order. If both positive_button and tv_offlineinfo_text were
    // absent, id would hold R.id.positive_button at the break, and that is the name reported.
    missingId: {
      id = R.id.go_to_issues_button;
      Button goToIssuesButton = ViewBindings.findChildViewById(rootView, id);
      if (goToIssuesButton == null) {
        break missingId;
      }

      id = R.id.iv_offlineinfo_icon;
      ImageView ivOfflineinfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineinfoIcon == null) {
        break missingId;
      }

      // The same positive_button id is looked up by TooltipBinding; each search is scoped to its
      // own rootView, so the shared id does not clash.
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_header;
      TextView tvOfflineinfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineinfoHeader == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_subheader;
      TextView tvOfflineinfoSubheader = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineinfoSubheader == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_text;
      TextView tvOfflineinfoText = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineinfoText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException even after every child was found.
      return new OfflineInfoBinding((ConstraintLayout) rootView, goToIssuesButton,
          ivOfflineinfoIcon, positiveButton, tvOfflineinfoHeader, tvOfflineinfoSubheader,
          tvOfflineinfoText);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
