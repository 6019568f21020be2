/*
 * Binds the no-connection panel: a ConstraintLayout root with a header, an icon and a text. The
 * class has only bind, so it works on a view already inflated, as when an enclosing binding passes
 * in the include it found. The root is exposed both through getRoot and as the noconnection field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for no_connection.
 */
public final class NoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of searching for it, because the child
   * search never matches the root.
   */
  @NonNull
  public final ConstraintLayout noconnection;

  @NonNull
  public final TextView noconnectionHeader;

  @NonNull
  public final ImageView noconnectionIcon;

  @NonNull
  public final TextView noconnectionText;

  private NoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noconnection, @NonNull TextView noconnectionHeader,
      @NonNull ImageView noconnectionIcon, @NonNull TextView noconnectionText) {
    this.rootView = rootView;
    this.noconnection = noconnection;
    this.noconnectionHeader = noconnectionHeader;
    this.noconnectionIcon = noconnectionIcon;
    this.noconnectionText = noconnectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // Sits inside the block but never breaks out of it. A root of another class throws
      // ClassCastException, which the missing-id path does not handle.
      ConstraintLayout noconnection = (ConstraintLayout) rootView;

      id = R.id.noconnection_header;
      TextView noconnectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (noconnectionHeader == null) {
        break missingId;
      }

      id = R.id.noconnection_icon;
      ImageView noconnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noconnectionIcon == null) {
        break missingId;
      }

      id = R.id.noconnection_text;
      TextView noconnectionText = ViewBindings.findChildViewById(rootView, id);
      if (noconnectionText == null) {
        break missingId;
      }

      return new NoConnectionBinding((ConstraintLayout) rootView, noconnection, noconnectionHeader,
          noconnectionIcon, noconnectionText);
    }
    // When called from an enclosing binding, this exception propagates unchanged out of that
    // binding's bind. The message then names the view missing inside this panel, not the include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
