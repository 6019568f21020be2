/*
 * Binds a ConstraintLayout-rooted layout holding a ViewPager2, a dots page indicator, a
 * last-updated text and a progress bar. bind checks dots_indicator, last_updated, loading_view and
 * view_pager in that order and keeps the five views in final fields. The first child not found
 * ends the lookup, and its id is the one named in the thrown NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PageIndicatorView;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_top_article_content.
 */
public final class WidgetTopArticleContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageIndicatorView dotsIndicator;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ViewPager2 viewPager;

  private WidgetTopArticleContentBinding(@NonNull ConstraintLayout rootView, @NonNull PageIndicatorView dotsIndicator, @NonNull TextView lastUpdated, @NonNull ProgressBar loadingView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.lastUpdated = lastUpdated;
    this.loadingView = loadingView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopArticleContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // id is written before each lookup so that after a break it still holds the failing id. With
    // loading_view absent, for example, the block exits at the third check and view_pager is never
    // searched for.
    missingId: {
      id = R.id.dots_indicator;
      PageIndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.last_updated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all four children were found, so a
      // wrong root type surfaces last.
      return new WidgetTopArticleContentBinding((ConstraintLayout) rootView, dotsIndicator, lastUpdated, loadingView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
