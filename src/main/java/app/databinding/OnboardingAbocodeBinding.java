/*
 * Binds the abocode onboarding layout: an input field with its wrapping layout, a list, header and
 * text views, a progress bar and an embedded no-connection section. inflate creates the view from
 * fragment_onboarding_abocode and passes it straight to bind. bind resolves each child by id from
 * the root, wraps the no-connection view with NoConnectionBinding.bind, and throws naming the
 * first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OnboardingAbocodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText abocodeEditText;

  @NonNull
  public final TextInputLayout abocodeInput;

  @NonNull
  public final RecyclerView abocodeRecyclerview;

  /**
   * Holds the binding returned by NoConnectionBinding.bind for the view with id
   * no_connection_layout, not that view itself.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final TintedProgressBar progressLoading;

  private OnboardingAbocodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText abocodeEditText, @NonNull TextInputLayout abocodeInput,
      @NonNull RecyclerView abocodeRecyclerview, @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull TextView onboardingHeader, @NonNull TextView onboardingText,
      @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.abocodeEditText = abocodeEditText;
    this.abocodeInput = abocodeInput;
    this.abocodeRecyclerview = abocodeRecyclerview;
    this.noConnectionLayout = noConnectionLayout;
    this.onboardingHeader = onboardingHeader;
    this.onboardingText = onboardingText;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToParent false so that a given parent only lends layout
   * parameters; attaching is then done by addView. With attachToParent true, parent must be
   * non-null, since addView is called on it directly. The result is bound at once, so a layout
   * missing a required id fails here.
   */
  @NonNull
  public static OnboardingAbocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_abocode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAbocodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // The edit text is found by id abocode even though its field is named abocodeEditText; the
      // id, not the field name, is what must exist in the layout.
      id = R.id.abocode;
      TextInputEditText abocodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (abocodeEditText == null) {
        break missingId;
      }

      id = R.id.abocode_input;
      TextInputLayout abocodeInput = ViewBindings.findChildViewById(rootView, id);
      if (abocodeInput == null) {
        break missingId;
      }

      id = R.id.abocode_recyclerview;
      RecyclerView abocodeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (abocodeRecyclerview == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so NoConnectionBinding.bind always gets a found view;
      // anything it throws propagates directly, not through the missing-id path below.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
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

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new OnboardingAbocodeBinding((ConstraintLayout) rootView, abocodeEditText,
          abocodeInput, abocodeRecyclerview, binding_noConnectionLayout, onboardingHeader,
          onboardingText, progressLoading);
    }
    // Builds the package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
