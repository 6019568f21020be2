/*
 * Holds the root of activity_audio_podcast_details, its lead and title text views, and a nested
 * binding for the included toolbar. inflate() builds the tree, and bind() resolves each child by
 * id and either returns a complete binding or throws. A caller reaches toolbar views through
 * toolbarLayout rather than through this class.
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
 * Binding for activity_audio_podcast_details.
 */
public final class ActivityAudioPodcastDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemLead;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityAudioPodcastDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemLead, @NonNull TextView itemTitle,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.itemLead = itemLead;
    this.itemTitle = itemTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPodcastDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPodcastDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root for bind(); the parent only supplies
    // layout params, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_podcast_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPodcastDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.item_lead;
      TextView itemLead = ViewBindings.findChildViewById(rootView, id);
      if (itemLead == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is found as a plain View and only then handed to ToolbarBinding.bind,
      // which binds that subtree; this happens after both text views were found.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the root to be a LinearLayout.
      return new ActivityAudioPodcastDetailsBinding((LinearLayout) rootView, itemLead, itemTitle,
          binding_toolbarLayout);
    }
    // Names the first absent id in the order item_lead, item_title, toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
