/*
 * Holds references to the twelve TextViews of one sub-issue layout, covering names, dates, the xml
 * field and several count fields. Only the three-argument inflate exists, so each caller must say
 * which parent to use and whether to attach. inflate ends in bind, which looks up the children in
 * alphabetical order of their resource names and builds the binding only once all of them are
 * found. The first missing child aborts with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for debug_info_sub_issue.
 */
public final class DebugInfoSubIssueBinding implements ViewBinding {
  /**
   * The root, which bind requires to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All children here are TextViews, so any element with one of these ids that is not a TextView
   * or a subclass of it makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView subIssueAddOnCount;

  @NonNull
  public final TextView subIssueBlockCount;

  @NonNull
  public final TextView subIssueChapterCount;

  @NonNull
  public final TextView subIssueDate;

  @NonNull
  public final TextView subIssueId;

  @NonNull
  public final TextView subIssueMutationShortcut;

  @NonNull
  public final TextView subIssueName;

  @NonNull
  public final TextView subIssueNewsItemCount;

  @NonNull
  public final TextView subIssuePageCount;

  @NonNull
  public final TextView subIssueSectionCount;

  @NonNull
  public final TextView subIssueTitle;

  @NonNull
  public final TextView subIssueXml;

  /**
   * Private, so instances come only from bind, with every reference already null-checked.
   */
  private DebugInfoSubIssueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subIssueAddOnCount, @NonNull TextView subIssueBlockCount,
      @NonNull TextView subIssueChapterCount, @NonNull TextView subIssueDate,
      @NonNull TextView subIssueId, @NonNull TextView subIssueMutationShortcut,
      @NonNull TextView subIssueName, @NonNull TextView subIssueNewsItemCount,
      @NonNull TextView subIssuePageCount, @NonNull TextView subIssueSectionCount,
      @NonNull TextView subIssueTitle, @NonNull TextView subIssueXml) {
    this.rootView = rootView;
    this.subIssueAddOnCount = subIssueAddOnCount;
    this.subIssueBlockCount = subIssueBlockCount;
    this.subIssueChapterCount = subIssueChapterCount;
    this.subIssueDate = subIssueDate;
    this.subIssueId = subIssueId;
    this.subIssueMutationShortcut = subIssueMutationShortcut;
    this.subIssueName = subIssueName;
    this.subIssueNewsItemCount = subIssueNewsItemCount;
    this.subIssuePageCount = subIssuePageCount;
    this.subIssueSectionCount = subIssueSectionCount;
    this.subIssueTitle = subIssueTitle;
    this.subIssueXml = subIssueXml;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-free overload, so callers must supply a parent, or null, and decide on
   * attaching.
   */
  @NonNull
  public static DebugInfoSubIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches when asked, and a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.debug_info_sub_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugInfoSubIssueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // Lookups run alphabetically by resource name, so this is the first child checked and the
      // first reported if absent.
      id = R.id.sub_issue_add_on_count;
      TextView subIssueAddOnCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssueAddOnCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_block_count;
      TextView subIssueBlockCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssueBlockCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_chapter_count;
      TextView subIssueChapterCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssueChapterCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_date;
      TextView subIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (subIssueDate == null) {
        break missingId;
      }

      id = R.id.sub_issue_id;
      TextView subIssueId = ViewBindings.findChildViewById(rootView, id);
      if (subIssueId == null) {
        break missingId;
      }

      id = R.id.sub_issue_mutation_shortcut;
      TextView subIssueMutationShortcut = ViewBindings.findChildViewById(rootView, id);
      if (subIssueMutationShortcut == null) {
        break missingId;
      }

      id = R.id.sub_issue_name;
      TextView subIssueName = ViewBindings.findChildViewById(rootView, id);
      if (subIssueName == null) {
        break missingId;
      }

      id = R.id.sub_issue_news_item_count;
      TextView subIssueNewsItemCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssueNewsItemCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_page_count;
      TextView subIssuePageCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssuePageCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_section_count;
      TextView subIssueSectionCount = ViewBindings.findChildViewById(rootView, id);
      if (subIssueSectionCount == null) {
        break missingId;
      }

      id = R.id.sub_issue_title;
      TextView subIssueTitle = ViewBindings.findChildViewById(rootView, id);
      if (subIssueTitle == null) {
        break missingId;
      }

      id = R.id.sub_issue_xml;
      TextView subIssueXml = ViewBindings.findChildViewById(rootView, id);
      if (subIssueXml == null) {
        break missingId;
      }

      // Runs only when all twelve lookups succeed; the root cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new DebugInfoSubIssueBinding((LinearLayout) rootView, subIssueAddOnCount,
          subIssueBlockCount, subIssueChapterCount, subIssueDate, subIssueId,
          subIssueMutationShortcut, subIssueName, subIssueNewsItemCount, subIssuePageCount,
          subIssueSectionCount, subIssueTitle, subIssueXml);
    }
    // Reached only through a break, so id is the first missing id in lookup order; if
    // sub_issue_date and sub_issue_xml are both absent, sub_issue_date is reported.
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
