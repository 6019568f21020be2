/*
 * Binds an inflated tooltip view and gives typed access to its icon, header, subheader and body
 * text, and its positive and negative buttons. bind resolves each of these from the root by id and
 * throws naming the first one that is missing. Otherwise it builds the binding through the private
 * constructor, and getRoot returns the root.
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

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTooltipIcon;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView tvTooltipHeader;

  @NonNull
  public final TextView tvTooltipSubheader;

  @NonNull
  public final TextView tvTooltipText;

  /**
   * Reached only from bind, after all six lookups returned non-null views; the references are
   * stored unchecked.
   */
  private TooltipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTooltipIcon,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull TextView tvTooltipHeader, @NonNull TextView tvTooltipSubheader,
      @NonNull TextView tvTooltipText) {
    this.rootView = rootView;
    this.ivTooltipIcon = ivTooltipIcon;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tvTooltipHeader = tvTooltipHeader;
    this.tvTooltipSubheader = tvTooltipSubheader;
    this.tvTooltipText = tvTooltipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // Order decides the reported id: with both negative_button and tv_tooltip_text absent, id
    // holds R.id.negative_button at the break.
    missingId: {
      id = R.id.iv_tooltip_icon;
      ImageView ivTooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltipIcon == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // positive_button is also looked up by OfflineInfoBinding; the search covers only this
      // rootView, so the shared id does not clash.
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.tv_tooltip_header;
      TextView tvTooltipHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipHeader == null) {
        break missingId;
      }

      id = R.id.tv_tooltip_subheader;
      TextView tvTooltipSubheader = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipSubheader == null) {
        break missingId;
      }

      id = R.id.tv_tooltip_text;
      TextView tvTooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltipText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new TooltipBinding((ConstraintLayout) rootView, ivTooltipIcon, negativeButton,
          positiveButton, tvTooltipHeader, tvTooltipSubheader, tvTooltipText);
    }
    // Gives the failing id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
