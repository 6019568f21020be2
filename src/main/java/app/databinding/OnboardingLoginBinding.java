/*
 * Binds the login onboarding layout: username and password fields, several text views, a container
 * layout, a progress bar and an embedded no-connection section. inflate creates the view from
 * fragment_onboarding_login and hands it straight to bind. bind resolves each child by id from the
 * root in a fixed order. It starts with the no-connection view, which it wraps with
 * NoConnectionBinding.bind before looking up the rest. The first id that comes back null is named
 * in the thrown exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.textfield.TextInputEditText;

public final class OnboardingLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding made from the view with id no_connection_layout, not that view itself.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TextInputEditText onbardingPassword;

  @NonNull
  public final TextInputEditText onbardingUsername;

  @NonNull
  public final TextView onboardingFreedays;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final TextView onboardingLoginForgotpwd;

  @NonNull
  public final TextView onboardingLoginRegisterUser;

  @NonNull
  public final LinearLayout onboardingLoginlayout;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Called only from bind after every lookup succeeded; each reference is stored as given.
   */
  private OnboardingLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull TextInputEditText onbardingPassword, @NonNull TextInputEditText onbardingUsername,
      @NonNull TextView onboardingFreedays, @NonNull TextView onboardingHeader,
      @NonNull TextView onboardingLoginForgotpwd,
      @NonNull TextView onboardingLoginRegisterUser, @NonNull LinearLayout onboardingLoginlayout,
      @NonNull TextView onboardingText, @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.onbardingPassword = onbardingPassword;
    this.onbardingUsername = onbardingUsername;
    this.onboardingFreedays = onboardingFreedays;
    this.onboardingHeader = onboardingHeader;
    this.onboardingLoginForgotpwd = onboardingLoginForgotpwd;
    this.onboardingLoginRegisterUser = onboardingLoginRegisterUser;
    this.onboardingLoginlayout = onboardingLoginlayout;
    this.onboardingText = onboardingText;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that a given parent only lends layout parameters, then
   * attaches with addView when asked. With attachToParent true, the parent must be non-null.
   * Binding happens immediately, so a layout missing a required id fails here.
   */
  @NonNull
  public static OnboardingLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // The no-connection view is checked first, so if it is absent the error names
      // no_connection_layout even when other views are also missing.
      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // This runs before the password and username lookups, and anything NoConnectionBinding.bind
      // throws propagates directly instead of going through the missing-id path.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.onbarding_password;
      TextInputEditText onbardingPassword = ViewBindings.findChildViewById(rootView, id);
      if (onbardingPassword == null) {
        break missingId;
      }

      id = R.id.onbarding_username;
      TextInputEditText onbardingUsername = ViewBindings.findChildViewById(rootView, id);
      if (onbardingUsername == null) {
        break missingId;
      }

      id = R.id.onboarding_freedays;
      TextView onboardingFreedays = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFreedays == null) {
        break missingId;
      }

      // The ids onboarding_header, onboarding_text, progress_loading and no_connection_layout are
      // also used by OnboardingAbocodeBinding; each lookup searches only this rootView, so the
      // shared ids do not interfere.
      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_login_forgotpwd;
      TextView onboardingLoginForgotpwd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginForgotpwd == null) {
        break missingId;
      }

      id = R.id.onboarding_login_register_user;
      TextView onboardingLoginRegisterUser = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginRegisterUser == null) {
        break missingId;
      }

      id = R.id.onboarding_loginlayout;
      LinearLayout onboardingLoginlayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginlayout == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise it throws ClassCastException even
      // after all ten lookups succeeded.
      return new OnboardingLoginBinding((ConstraintLayout) rootView, binding_noConnectionLayout,
          onbardingPassword, onbardingUsername, onboardingFreedays, onboardingHeader,
          onboardingLoginForgotpwd, onboardingLoginRegisterUser, onboardingLoginlayout, onboardingText,
          progressLoading);
    }
    // Resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
