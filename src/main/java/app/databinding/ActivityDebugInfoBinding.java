/*
 * Holds direct references to the debug info layout's buttons, text fields, containers and included
 * toolbar. Both inflate overloads funnel into bind, which looks up nineteen required children in
 * alphabetical order of their resource names. It wraps the toolbar view in its own binding and
 * passes every reference to the private constructor at once. The first child that cannot be found
 * aborts binding with a NullPointerException naming its id, so a partially filled binding never
 * exists. All fields are final and are set only in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for activity_debug_info.
 */
public final class ActivityDebugInfoBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout, so the layout's outermost element must be a
   * LinearLayout or ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, unlike the TextView fields, so the element with this id in the layout must be
   * a Button or a subclass of it.
   */
  @NonNull
  public final Button issueAdminActive;

  @NonNull
  public final Button issueBanderoleOpen;

  @NonNull
  public final TextView issueBanderoleUrl;

  @NonNull
  public final TextView issueContentType;

  @NonNull
  public final TextView issueDate;

  /**
   * A LinearLayout, not a TextView, so it groups other views instead of showing a value itself.
   */
  @NonNull
  public final LinearLayout issueDetails;

  @NonNull
  public final TextView issueId;

  @NonNull
  public final TextView issueMutationShortcut;

  @NonNull
  public final TextView issueName;

  @NonNull
  public final Button issueOpen;

  @NonNull
  public final TextView issueSize;

  @NonNull
  public final Button issueThumbnailOpen;

  @NonNull
  public final TextView issueThumbnailUrl;

  @NonNull
  public final TextView issueTitle;

  @NonNull
  public final TextView issueVisibilityDate;

  @NonNull
  public final TextView issueXml;

  @NonNull
  public final Button issueXmlOpen;

  /**
   * Only stored here; nothing in this class adds children to this container.
   */
  @NonNull
  public final LinearLayout subIssueContainer;

  /**
   * A nested binding made from the included toolbar view, not a view; its children are reached
   * through its own fields.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityDebugInfoBinding(@NonNull LinearLayout rootView, @NonNull Button issueAdminActive,
      @NonNull Button issueBanderoleOpen, @NonNull TextView issueBanderoleUrl,
      @NonNull TextView issueContentType, @NonNull TextView issueDate,
      @NonNull LinearLayout issueDetails, @NonNull TextView issueId,
      @NonNull TextView issueMutationShortcut, @NonNull TextView issueName,
      @NonNull Button issueOpen, @NonNull TextView issueSize, @NonNull Button issueThumbnailOpen,
      @NonNull TextView issueThumbnailUrl, @NonNull TextView issueTitle,
      @NonNull TextView issueVisibilityDate, @NonNull TextView issueXml,
      @NonNull Button issueXmlOpen, @NonNull LinearLayout subIssueContainer,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.issueAdminActive = issueAdminActive;
    this.issueBanderoleOpen = issueBanderoleOpen;
    this.issueBanderoleUrl = issueBanderoleUrl;
    this.issueContentType = issueContentType;
    this.issueDate = issueDate;
    this.issueDetails = issueDetails;
    this.issueId = issueId;
    this.issueMutationShortcut = issueMutationShortcut;
    this.issueName = issueName;
    this.issueOpen = issueOpen;
    this.issueSize = issueSize;
    this.issueThumbnailOpen = issueThumbnailOpen;
    this.issueThumbnailUrl = issueThumbnailUrl;
    this.issueTitle = issueTitle;
    this.issueVisibilityDate = issueVisibilityDate;
    this.issueXml = issueXml;
    this.issueXmlOpen = issueXmlOpen;
    this.subIssueContainer = subIssueContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is left false, so the inflater can build layout params
    // from the parent while addView below does the attaching; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.issue_admin_active;
      // The generic lookup result is cast on assignment, so an element with this id but a type
      // other than Button raises ClassCastException here rather than a missing-view error.
      Button issueAdminActive = ViewBindings.findChildViewById(rootView, id);
      if (issueAdminActive == null) {
        break missingId;
      }

      id = R.id.issue_banderole_open;
      Button issueBanderoleOpen = ViewBindings.findChildViewById(rootView, id);
      if (issueBanderoleOpen == null) {
        break missingId;
      }

      id = R.id.issue_banderole_url;
      TextView issueBanderoleUrl = ViewBindings.findChildViewById(rootView, id);
      if (issueBanderoleUrl == null) {
        break missingId;
      }

      id = R.id.issue_content_type;
      TextView issueContentType = ViewBindings.findChildViewById(rootView, id);
      if (issueContentType == null) {
        break missingId;
      }

      id = R.id.issue_date;
      TextView issueDate = ViewBindings.findChildViewById(rootView, id);
      if (issueDate == null) {
        break missingId;
      }

      id = R.id.issue_details;
      LinearLayout issueDetails = ViewBindings.findChildViewById(rootView, id);
      if (issueDetails == null) {
        break missingId;
      }

      id = R.id.issue_id;
      TextView issueId = ViewBindings.findChildViewById(rootView, id);
      if (issueId == null) {
        break missingId;
      }

      id = R.id.issue_mutation_shortcut;
      TextView issueMutationShortcut = ViewBindings.findChildViewById(rootView, id);
      if (issueMutationShortcut == null) {
        break missingId;
      }

      id = R.id.issue_name;
      TextView issueName = ViewBindings.findChildViewById(rootView, id);
      if (issueName == null) {
        break missingId;
      }

      id = R.id.issue_open;
      Button issueOpen = ViewBindings.findChildViewById(rootView, id);
      if (issueOpen == null) {
        break missingId;
      }

      id = R.id.issue_size;
      TextView issueSize = ViewBindings.findChildViewById(rootView, id);
      if (issueSize == null) {
        break missingId;
      }

      id = R.id.issue_thumbnail_open;
      Button issueThumbnailOpen = ViewBindings.findChildViewById(rootView, id);
      if (issueThumbnailOpen == null) {
        break missingId;
      }

      id = R.id.issue_thumbnail_url;
      TextView issueThumbnailUrl = ViewBindings.findChildViewById(rootView, id);
      if (issueThumbnailUrl == null) {
        break missingId;
      }

      id = R.id.issue_title;
      TextView issueTitle = ViewBindings.findChildViewById(rootView, id);
      if (issueTitle == null) {
        break missingId;
      }

      id = R.id.issue_visibility_date;
      TextView issueVisibilityDate = ViewBindings.findChildViewById(rootView, id);
      if (issueVisibilityDate == null) {
        break missingId;
      }

      id = R.id.issue_xml;
      TextView issueXml = ViewBindings.findChildViewById(rootView, id);
      if (issueXml == null) {
        break missingId;
      }

      id = R.id.issue_xml_open;
      Button issueXmlOpen = ViewBindings.findChildViewById(rootView, id);
      if (issueXmlOpen == null) {
        break missingId;
      }

      id = R.id.sub_issue_container;
      LinearLayout subIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (subIssueContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Binding the toolbar's own children is delegated to ToolbarBinding.bind, and only its
      // result is kept.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // Runs only when all nineteen lookups succeed; the root cast to LinearLayout fails with
      // ClassCastException for any other root type.
      return new ActivityDebugInfoBinding((LinearLayout) rootView, issueAdminActive,
          issueBanderoleOpen, issueBanderoleUrl, issueContentType, issueDate, issueDetails, issueId,
          issueMutationShortcut, issueName, issueOpen, issueSize, issueThumbnailOpen,
          issueThumbnailUrl, issueTitle, issueVisibilityDate, issueXml, issueXmlOpen,
          subIssueContainer, binding_toolbarLayout);
    }
    // Reached only through a break, so id is the first missing id in the alphabetical lookup
    // order; if issue_date and issue_xml are both absent, issue_date is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
