/*
 * Binds an app bar layout that holds a toolbar, three tab layouts and two embedded snack sections.
 * bind first treats the root itself as the app bar. It then finds each remaining child by id,
 * wrapping the two snack views with their own binding classes, and throws naming the first id it
 * cannot find. The root and the appBar field end up as the same object.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ToolbarTabsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, made public here because getRoot is the only other way to reach it.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaintenanceSnackBinding maintenanceSnack;

  @NonNull
  public final NoInternetSnackBinding noInternetSnack;

  @NonNull
  public final TabLayout tabLayoutLivecontent;

  @NonNull
  public final TabLayout tabLayoutNewsTicker;

  @NonNull
  public final TabLayout tabLayoutPersonal;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarTabsBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaintenanceSnackBinding maintenanceSnack,
      @NonNull NoInternetSnackBinding noInternetSnack, @NonNull TabLayout tabLayoutLivecontent,
      @NonNull TabLayout tabLayoutNewsTicker, @NonNull TabLayout tabLayoutPersonal,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.maintenanceSnack = maintenanceSnack;
    this.noInternetSnack = noInternetSnack;
    this.tabLayoutLivecontent = tabLayoutLivecontent;
    this.tabLayoutNewsTicker = tabLayoutNewsTicker;
    this.tabLayoutPersonal = tabLayoutPersonal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTabsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // The app bar is the root, so it is cast rather than looked up by id. This cast runs before
      // any id is assigned and throws ClassCastException at once if the root is not an
      // AppBarLayout.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.maintenance_snack;
      View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSnack == null) {
        break missingId;
      }
      // The found view is passed to MaintenanceSnackBinding.bind, and that binding, not the view,
      // is kept; anything it throws propagates directly rather than through the missing-id path.
      MaintenanceSnackBinding binding_maintenanceSnack = MaintenanceSnackBinding.bind(maintenanceSnack);

      id = R.id.no_internet_snack;
      View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSnack == null) {
        break missingId;
      }
      // The no-internet section follows the same pattern and is wrapped by
      // NoInternetSnackBinding.bind.
      NoInternetSnackBinding binding_noInternetSnack = NoInternetSnackBinding.bind(noInternetSnack);

      id = R.id.tabLayout_livecontent;
      TabLayout tabLayoutLivecontent = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutLivecontent == null) {
        break missingId;
      }

      id = R.id.tabLayout_newsTicker;
      TabLayout tabLayoutNewsTicker = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutNewsTicker == null) {
        break missingId;
      }

      id = R.id.tabLayout_personal;
      TabLayout tabLayoutPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPersonal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the first two arguments refer to the one
      // AppBarLayout.
      return new ToolbarTabsBinding((AppBarLayout) rootView, appBar, binding_maintenanceSnack,
          binding_noInternetSnack, tabLayoutLivecontent, tabLayoutNewsTicker, tabLayoutPersonal,
          toolbar);
    }
    // Turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
