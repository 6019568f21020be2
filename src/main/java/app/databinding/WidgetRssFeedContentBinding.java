/*
 * Binds a ConstraintLayout-rooted layout with an auto-scrolling pager, a logo, a page indicator
 * and a title text. bind looks up the four children in a fixed order and stops at the first one
 * not found, throwing with that id's resource name. Otherwise it casts the root to
 * ConstraintLayout and keeps all five views in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.AutoScrollViewPager2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PageIndicatorView;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_rss_feed_content.
 */
public final class WidgetRssFeedContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollViewPager2 autoScrollViewPager;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final TextView titleText;

  private WidgetRssFeedContentBinding(@NonNull ConstraintLayout rootView, @NonNull AutoScrollViewPager2 autoScrollViewPager, @NonNull ImageView logo, @NonNull PageIndicatorView pageIndicator, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.autoScrollViewPager = autoScrollViewPager;
    this.logo = logo;
    this.pageIndicator = pageIndicator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRssFeedContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // The lookup order decides which id is reported when several children are absent. With both
    // logo and title_text missing, id is R.id.logo when the block exits, so only logo is named.
    missingId: {
      id = R.id.auto_scroll_view_pager;
      AutoScrollViewPager2 autoScrollViewPager = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollViewPager == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException rather than the missing-id exception.
      return new WidgetRssFeedContentBinding((ConstraintLayout) rootView, autoScrollViewPager, logo, pageIndicator, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
