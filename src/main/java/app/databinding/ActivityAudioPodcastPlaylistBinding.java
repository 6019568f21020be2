/*
 * Holds the root of activity_audio_podcast_playlist and six required children, including a
 * LinearLayout audio_root nested below the FrameLayout root and a nested toolbar binding.
 * inflate() builds the tree, and bind() resolves every child by id and returns a complete binding
 * or throws. Since the root is a FrameLayout, getRoot() returns that type, not the LinearLayout
 * audioRoot.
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
 * Binding for activity_audio_podcast_playlist.
 */
public final class ActivityAudioPodcastPlaylistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout audioRoot;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final RecyclerView playlistRecyclerView;

  @NonNull
  public final TextView podcastSubtitle;

  @NonNull
  public final TextView podcastTitle;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityAudioPodcastPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout audioRoot, @NonNull FrameLayout minifiedPlayerContainer,
      @NonNull RecyclerView playlistRecyclerView, @NonNull TextView podcastSubtitle,
      @NonNull TextView podcastTitle, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.audioRoot = audioRoot;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.playlistRecyclerView = playlistRecyclerView;
    this.podcastSubtitle = podcastSubtitle;
    this.podcastTitle = podcastTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached so the returned view is the FrameLayout root that bind() casts;
    // with attachToParent true the parent must be non-null, since the view is added to it by hand.
    View root = inflater.inflate(R.layout.activity_audio_podcast_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPodcastPlaylistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // Children are checked in the order audio_root, minified_player_container,
      // playlist_recycler_view, podcast_subtitle, podcast_title, toolbar_layout. The first absent
      // one ends the search, so e.g. a layout lacking both the player container and the toolbar
      // reports only minified_player_container.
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

      id = R.id.playlist_recycler_view;
      RecyclerView playlistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecyclerView == null) {
        break missingId;
      }

      id = R.id.podcast_subtitle;
      TextView podcastSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastSubtitle == null) {
        break missingId;
      }

      id = R.id.podcast_title;
      TextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar subtree gets its own binding only after the five other children were found.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires a FrameLayout root; a layout variant with another root type throws
      // ClassCastException here.
      return new ActivityAudioPodcastPlaylistBinding((FrameLayout) rootView, audioRoot,
          minifiedPlayerContainer, playlistRecyclerView, podcastSubtitle, podcastTitle,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
