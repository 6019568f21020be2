/*
 * Binds the issue tile layout: a ConstraintLayout holding cover, banderole, status, selection and
 * download widgets, date, name and id texts, and a debug info container. inflate creates the tile
 * and delegates to bind. bind looks up seventeen children in alphabetical field order and aborts
 * with a NullPointerException naming the first absent id. The holder is built only when every
 * lookup succeeds, so no field is ever null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.widget.AnimatedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for issue_item (the tile that item_issue_fixedwidth, item_issue_fixedheight and
 * item_issue_viewpager include as R.id.issue_item).
 */
public final class IssueItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout. bind casts the root without a lookup, so a root of
   * another type throws ClassCastException, but only after all seventeen lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView activeIcon;
  @NonNull
  public final ImageView banderoleImage;
  @NonNull
  public final ProgressBar centerSpinner;
  @NonNull
  public final FrameLayout coverContainer;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final LinearLayout debugInfoContainer;
  @NonNull
  public final LinearLayout downloadContainer;
  /**
   * Typed as AnimatedProgressBar rather than a plain ProgressBar, so the view under this id must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AnimatedProgressBar downloadProgressBar;
  @NonNull
  public final TextView issueDateText;
  @NonNull
  public final TextView issueIdText;
  @NonNull
  public final TextView issueNameText;
  @NonNull
  public final FrameLayout pauseResumeButton;
  @NonNull
  public final ImageView playPauseIcon;
  @NonNull
  public final ImageView selectionIcon;
  /**
   * Kept as a plain View, so a view of any class under this id passes the type check in bind.
   */
  @NonNull
  public final View selectionOverlay;
  @NonNull
  public final ImageView statusIcon;
  @NonNull
  public final ImageView subIssuesIndicator;
  private IssueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activeIcon,
      @NonNull ImageView banderoleImage,
      @NonNull ProgressBar centerSpinner,
      @NonNull FrameLayout coverContainer,
      @NonNull ImageView coverImage,
      @NonNull LinearLayout debugInfoContainer,
      @NonNull LinearLayout downloadContainer,
      @NonNull AnimatedProgressBar downloadProgressBar,
      @NonNull TextView issueDateText,
      @NonNull TextView issueIdText,
      @NonNull TextView issueNameText,
      @NonNull FrameLayout pauseResumeButton,
      @NonNull ImageView playPauseIcon,
      @NonNull ImageView selectionIcon,
      @NonNull View selectionOverlay,
      @NonNull ImageView statusIcon,
      @NonNull ImageView subIssuesIndicator) {
    this.rootView = rootView;
    this.activeIcon = activeIcon;
    this.banderoleImage = banderoleImage;
    this.centerSpinner = centerSpinner;
    this.coverContainer = coverContainer;
    this.coverImage = coverImage;
    this.debugInfoContainer = debugInfoContainer;
    this.downloadContainer = downloadContainer;
    this.downloadProgressBar = downloadProgressBar;
    this.issueDateText = issueDateText;
    this.issueIdText = issueIdText;
    this.issueNameText = issueNameText;
    this.pauseResumeButton = pauseResumeButton;
    this.playPauseIcon = playPauseIcon;
    this.selectionIcon = selectionIcon;
    this.selectionOverlay = selectionOverlay;
    this.statusIcon = statusIcon;
    this.subIssuesIndicator = subIssuesIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that bind sees the detached tile; if attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.issue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.active_icon;
      // Only descendants of the root are searched, and the generic result is cast here, so a wrong
      // view class throws ClassCastException instead of taking the missing-view path.
      ImageView activeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activeIcon == null) {
        break missingId;
      }

      id = R.id.banderole_image;
      ImageView banderoleImage = ViewBindings.findChildViewById(rootView, id);
      if (banderoleImage == null) {
        break missingId;
      }

      id = R.id.center_spinner;
      ProgressBar centerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (centerSpinner == null) {
        break missingId;
      }

      id = R.id.cover_container;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.debug_info_container;
      LinearLayout debugInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoContainer == null) {
        break missingId;
      }

      id = R.id.download_container;
      LinearLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      // The lookup returns whatever view owns the id, and this assignment casts it to
      // AnimatedProgressBar, so a plain ProgressBar under this id throws ClassCastException.
      AnimatedProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.issue_date_text;
      TextView issueDateText = ViewBindings.findChildViewById(rootView, id);
      if (issueDateText == null) {
        break missingId;
      }

      id = R.id.issue_id_text;
      TextView issueIdText = ViewBindings.findChildViewById(rootView, id);
      if (issueIdText == null) {
        break missingId;
      }

      id = R.id.issue_name_text;
      TextView issueNameText = ViewBindings.findChildViewById(rootView, id);
      if (issueNameText == null) {
        break missingId;
      }

      id = R.id.pause_resume_button;
      FrameLayout pauseResumeButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseResumeButton == null) {
        break missingId;
      }

      id = R.id.play_pause_icon;
      ImageView playPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIcon == null) {
        break missingId;
      }

      id = R.id.selection_icon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      id = R.id.selection_overlay;
      // The declared type is View, so no narrowing cast applies and this check only tests
      // presence.
      View selectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectionOverlay == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.sub_issues_indicator;
      ImageView subIssuesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (subIssuesIndicator == null) {
        break missingId;
      }

      // Reached only with all seventeen children found. The argument order must match the
      // constructor's parameter order, because many arguments share a type and a swap would still
      // compile.
      return new IssueItemBinding((ConstraintLayout) rootView, activeIcon, banderoleImage,
          centerSpinner, coverContainer, coverImage, debugInfoContainer, downloadContainer,
          downloadProgressBar, issueDateText, issueIdText, issueNameText, pauseResumeButton,
          playPauseIcon, selectionIcon, selectionOverlay, statusIcon, subIssuesIndicator);
    }
    // id holds the value set before the failed lookup. For example, if the cover image and the
    // status icon were both absent, the message names cover_image, because it is checked first and
    // the status icon is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
