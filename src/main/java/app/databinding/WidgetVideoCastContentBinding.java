/*
 * Binds a ConstraintLayout-rooted layout with an auto-scrolling pager, a dots page indicator and a
 * title text. bind searches for the three children in that order and keeps them, with the cast
 * root, in final fields. On the first child not found it throws a NullPointerException carrying
 * that child's resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.AutoScrollViewPager2;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PageIndicatorView;
import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for widget_video_cast_content.
 */
public final class WidgetVideoCastContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollViewPager2 autoScrollPager;

  @NonNull
  public final PageIndicatorView dotsIndicator;

  @NonNull
  public final TextView title;

  private WidgetVideoCastContentBinding(@NonNull ConstraintLayout rootView, @NonNull AutoScrollViewPager2 autoScrollPager, @NonNull PageIndicatorView dotsIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.autoScrollPager = autoScrollPager;
    this.dotsIndicator = dotsIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoCastContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // The labelled block lets one shared throw serve every lookup. Each failed check breaks out
    // with id still set to its own value; a missing title, for example, exits after both earlier
    // lookups succeeded and reports title.
    missingId: {
      id = R.id.auto_scroll_pager;
      AutoScrollViewPager2 autoScrollPager = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollPager == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      PageIndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a wrong root type shows up only when all three
      // children exist.
      return new WidgetVideoCastContentBinding((ConstraintLayout) rootView, autoScrollPager, dotsIndicator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
