/*
 * Holds direct references to the views of the audio playlist layout, so callers can skip repeated
 * id lookups. A caller either inflates the layout through an inflate overload, and both overloads
 * end in bind, or passes an already inflated root straight to bind. bind resolves seven children
 * in a fixed order and wraps the included toolbar view in its own binding. It then builds the
 * instance once, and because every field is final a binding never changes after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for activity_audio_tts_playlist.
 */
public final class ActivityAudioTtsPlaylistBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot with the narrower FrameLayout type; bind casts to
   * that type, so the layout's outermost element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accessibilityContainer;

  @NonNull
  public final LinearLayout audioRoot;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final RecyclerView playlist;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Holds a nested binding built from the included toolbar view rather than the view itself, so
   * the toolbar's children are reached through this object's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private ActivityAudioTtsPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accessibilityContainer, @NonNull LinearLayout audioRoot,
      @NonNull FrameLayout minifiedPlayerContainer, @NonNull RecyclerView playlist,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.accessibilityContainer = accessibilityContainer;
    this.audioRoot = audioRoot;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.playlist = playlist;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityAudioTtsPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTtsPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is left false, so the inflater can create layout params
    // from the parent while the explicit addView below does the attaching; with attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_audio_tts_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTtsPlaylistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.accessibility_container;
      FrameLayout accessibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityContainer == null) {
        break missingId;
      }

      id = R.id.audio_root;
      LinearLayout audioRoot = ViewBindings.findChildViewById(rootView, id);
      if (audioRoot == null) {
        break missingId;
      }

      id = R.id.minified_player_container;
      FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minifiedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.playlist;
      RecyclerView playlist = ViewBindings.findChildViewById(rootView, id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The raw included view found above is handed to ToolbarBinding.bind, and only the resulting
      // binding is stored.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // Reached only after all seven lookups succeed; a root that is not a FrameLayout raises
      // ClassCastException here.
      return new ActivityAudioTtsPlaylistBinding((FrameLayout) rootView, accessibilityContainer,
          audioRoot, minifiedPlayerContainer, playlist, subtitle, title, binding_toolbarInclude);
    }
    // Reached only through a break, so id still holds the first id in lookup order that was not
    // found; if both playlist and title are absent, the message names playlist, because it is
    // checked first. getResourceName gives the full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
