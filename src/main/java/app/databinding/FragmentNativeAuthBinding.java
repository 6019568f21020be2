/*
 * Binds the native sign-in and subscription screen under a constraint-layout root. The screen has
 * eleven required children: six buttons (imprint, login, manage, privacy, subscriptions, terms), a
 * loading indicator, a login section, a products container with its own list, and a subscription
 * note. inflate builds the layout, optionally attaches it, then passes the root to bind. bind
 * looks each child up by id in alphabetical field order and constructs the binding only if all
 * eleven exist. The first missing id ends bind with a NullPointerException carrying that id's
 * resource name, so later ids are never looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binding for fragment_native_auth.
 */
public final class FragmentNativeAuthBinding implements ViewBinding {
  /**
   * Held privately and returned from getRoot as a ConstraintLayout, so hosting code can add or
   * remove the whole screen through it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button imprintButton;

  /**
   * A progress bar stored alongside the content views; the binding itself never shows or hides it,
   * so its visibility is left entirely to callers.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final Button loginButton;

  /**
   * A linear-layout group held separately from the login button, so callers can act on the group
   * as a whole.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final Button manageButton;

  @NonNull
  public final Button privacyButton;

  /**
   * The products container and the products list are separate fields, so the list can be driven
   * directly while the container governs the surrounding group.
   */
  @NonNull
  public final LinearLayout productsContainer;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final TextView subscriptionNote;

  @NonNull
  public final Button subscriptionsButton;

  @NonNull
  public final Button termsButton;

  /**
   * Parameters arrive in the same order as the lookups in bind; adding a child means extending
   * this signature, the field list and the bind sequence together.
   */
  private FragmentNativeAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button imprintButton, @NonNull ProgressBar loadingIndicator,
      @NonNull Button loginButton, @NonNull LinearLayout loginLayout, @NonNull Button manageButton,
      @NonNull Button privacyButton, @NonNull LinearLayout productsContainer,
      @NonNull RecyclerView productsRecyclerView, @NonNull TextView subscriptionNote,
      @NonNull Button subscriptionsButton, @NonNull Button termsButton) {
    this.rootView = rootView;
    this.imprintButton = imprintButton;
    this.loadingIndicator = loadingIndicator;
    this.loginButton = loginButton;
    this.loginLayout = loginLayout;
    this.manageButton = manageButton;
    this.privacyButton = privacyButton;
    this.productsContainer = productsContainer;
    this.productsRecyclerView = productsRecyclerView;
    this.subscriptionNote = subscriptionNote;
    this.subscriptionsButton = subscriptionsButton;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below, not by the inflater, so bind always
    // sees this screen's root.
    View root = inflater.inflate(R.layout.fragment_native_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeAuthBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // With eleven lookups the message names only the earliest failure: if products_recycler_view
    // and terms_button are both absent, id still holds products_recycler_view when the block is
    // left, and terms_button is never checked.
    missingId: {
      id = R.id.imprint_button;
      Button imprintButton = ViewBindings.findChildViewById(rootView, id);
      if (imprintButton == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.manage_button;
      Button manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      Button privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.products_container;
      LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      id = R.id.products_recycler_view;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.subscription_note;
      TextView subscriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNote == null) {
        break missingId;
      }

      id = R.id.subscriptions_button;
      Button subscriptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      Button termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // Every child has been found by now; the remaining precondition is that the root is a
      // ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FragmentNativeAuthBinding((ConstraintLayout) rootView, imprintButton,
          loadingIndicator, loginButton, loginLayout, manageButton, privacyButton,
          productsContainer, productsRecyclerView, subscriptionNote, subscriptionsButton,
          termsButton);
    }
    // The id here is the one set in the step that failed, turned into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
