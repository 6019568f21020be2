/*
 * Binds widget_podcast_content: a ConstraintLayout root with a carousel, a progress bar, a logo
 * image, a logo text and a page indicator. bind looks up the five children in that order and stops
 * at the first one absent, throwing a NullPointerException with its resource name.
 * WidgetPodcastBinding calls this bind for its content child, so a failure here surfaces through
 * that outer bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.AutoScrollViewPager2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PageIndicatorView;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_podcast_content.
 */
public final class WidgetPodcastContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollViewPager2 carousel;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView logoText;

  @NonNull
  public final PageIndicatorView pageIndicator;

  private WidgetPodcastContentBinding(@NonNull ConstraintLayout rootView, @NonNull AutoScrollViewPager2 carousel, @NonNull ProgressBar loadingView, @NonNull ImageView logoImage, @NonNull TextView logoText, @NonNull PageIndicatorView pageIndicator) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.loadingView = loadingView;
    this.logoImage = logoImage;
    this.logoText = logoText;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPodcastContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.carousel;
      // The typed lookup checks the class only on assignment, so a view of another class with this
      // id throws ClassCastException instead of the missing-id error.
      AutoScrollViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logo_text;
      TextView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      // This is reached only if the four earlier lookups succeeded; if it fails, id still holds
      // page_indicator for the message.
      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs after all lookups, so a wrong root type is
      // detected only once every child has been found.
      return new WidgetPodcastContentBinding((ConstraintLayout) rootView, carousel, loadingView, logoImage, logoText, pageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
