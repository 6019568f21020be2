/*
 * Binds the login form: two link texts, a free-days note, a container for the inputs, username and
 * password fields, and a login button, under a constraint-layout root. inflate builds the layout,
 * optionally adds it to the parent, then defers to bind. bind resolves all seven children by id in
 * a fixed order and builds the binding only when every one is present. The first missing id aborts
 * the lookup and is reported by name through a NullPointerException, so a caller never gets a
 * binding with a null field.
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

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for fragment_login.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, narrowing the ViewBinding return type so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstLink;

  @NonNull
  public final TextView freeDaysText;

  /**
   * The input container is held separately from the two fields inside it, so code can act on the
   * whole group while still reaching each field directly.
   */
  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * Exposed as the Material text-input edit field type, so callers read the entered text from this
   * view.
   */
  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextView secondLink;

  @NonNull
  public final TextInputEditText usernameInput;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstLink,
      @NonNull TextView freeDaysText, @NonNull LinearLayout inputContainer,
      @NonNull MaterialButton loginButton, @NonNull TextInputEditText passwordInput,
      @NonNull TextView secondLink, @NonNull TextInputEditText usernameInput) {
    this.rootView = rootView;
    this.firstLink = firstLink;
    this.freeDaysText = freeDaysText;
    this.inputContainer = inputContainer;
    this.loginButton = loginButton;
    this.passwordInput = passwordInput;
    this.secondLink = secondLink;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false to the inflater and attaches the root itself below, so bind always
    // receives the form's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    // Lookups run first_link, free_days_text, input_container, login_button, password_input,
    // second_link, username_input. If, say, login_button and username_input are both absent, the
    // block is left at login_button with id still holding its value, so only that name appears in
    // the message.
    missingId: {
      id = R.id.first_link;
      TextView firstLink = ViewBindings.findChildViewById(rootView, id);
      if (firstLink == null) {
        break missingId;
      }

      id = R.id.free_days_text;
      TextView freeDaysText = ViewBindings.findChildViewById(rootView, id);
      if (freeDaysText == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.second_link;
      TextView secondLink = ViewBindings.findChildViewById(rootView, id);
      if (secondLink == null) {
        break missingId;
      }

      id = R.id.username_input;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must also be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new FragmentLoginBinding((ConstraintLayout) rootView, firstLink, freeDaysText,
          inputContainer, loginButton, passwordInput, secondLink, usernameInput);
    }
    // getResourceName turns the id left over from the failed step into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
