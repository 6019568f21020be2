/*
 * Maps the playlist layout onto a back button, a list, a title and the root LinearLayout itself.
 * inflate builds the layout detached, adds it to the parent only on request, then defers to bind.
 * bind looks up three required children in order and throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for playlist.
 */
public final class PlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout playlistLayout;

  @NonNull
  public final RecyclerView playlistRecyclerView;

  @NonNull
  public final TextView playlistTitle;

  private PlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout playlistLayout, @NonNull RecyclerView playlistRecyclerView,
      @NonNull TextView playlistTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.playlistLayout = playlistLayout;
    this.playlistRecyclerView = playlistRecyclerView;
    this.playlistTitle = playlistTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.backButton;
      // A view under this id of a different class ends in ClassCastException here, not in the
      // missing-id error.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // playlistLayout is the root itself, taken by cast rather than by lookup, so it needs no id
      // and equals getRoot(). The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout playlistLayout = (LinearLayout) rootView;

      id = R.id.playlist_recycler_view;
      RecyclerView playlistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecyclerView == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      return new PlaylistBinding((LinearLayout) rootView, backButton, playlistLayout,
          playlistRecyclerView, playlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
