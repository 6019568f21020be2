/*
 * Wraps an already inflated issue bottom-sheet layout, giving typed access to its close and
 * download buttons, two text views and a list. The static bind method is the only way to build
 * one: it looks up all five children under the given root and hands them, with the root, to the
 * private constructor. Every field is final, so a binding keeps pointing at the same views for its
 * lifetime. A layout lacking any of the five ids fails inside bind rather than producing a binding
 * with a null field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for dialog_bottomsheet_issue.
 */
public final class DialogBottomsheetIssueBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding contract's return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final TextView issueInfoText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogBottomsheetIssueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull Button downloadButton,
      @NonNull TextView issueInfoText, @NonNull TextView messageText,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.issueInfoText = issueInfoText;
    this.messageText = messageText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The checks stop at the first absent child, in the order written: if close_button is found but
   * download_button is not, id still holds download_button's id when the block is left, so that
   * name is reported and the three later children are never checked.
   */
  @NonNull
  public static DialogBottomsheetIssueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.issue_info_text;
      TextView issueInfoText = ViewBindings.findChildViewById(rootView, id);
      if (issueInfoText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Precondition: the view handed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException after all five lookups have succeeded.
      return new DialogBottomsheetIssueBinding((LinearLayout) rootView, closeButton, downloadButton,
          issueInfoText, messageText, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception text
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
