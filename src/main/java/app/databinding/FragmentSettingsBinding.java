/*
 * Holds typed references to the views of the settings layout so callers need no lookups of their
 * own. inflate builds the view tree and hands it to bind. bind resolves each child by id and stops
 * at the first absent one with a NullPointerException that names it; otherwise it builds a holder
 * whose fields never change. The LinearLayout root is reachable both through getRoot and as
 * backgroundView.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.slider.Slider;

/**
 * Binding for fragment_settings.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat autoplaySwitch;

  @NonNull
  public final ImageButton backButton;

  /**
   * Same object as the root: bind casts the root rather than searching for it, because the child
   * search looks only below the root.
   */
  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView secondaryHeaderText;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView voiceList;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat autoplaySwitch, @NonNull ImageButton backButton,
      @NonNull LinearLayout backgroundView, @NonNull TextView headerText,
      @NonNull TextView secondaryHeaderText, @NonNull Slider slider, @NonNull TextView titleText,
      @NonNull RecyclerView voiceList) {
    this.rootView = rootView;
    this.autoplaySwitch = autoplaySwitch;
    this.backButton = backButton;
    this.backgroundView = backgroundView;
    this.headerText = headerText;
    this.secondaryHeaderText = secondaryHeaderText;
    this.slider = slider;
    this.titleText = titleText;
    this.voiceList = voiceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without attaching the view;
    // attachment, if wanted, happens on the next lines. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      id = R.id.autoplay_switch;
      // The lookup searches the root's descendants, not the root itself, and its generic result is
      // cast at this assignment, so a view of another class under this id throws
      // ClassCastException rather than yielding null.
      SwitchCompat autoplaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoplaySwitch == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a LinearLayout throws ClassCastException
      // here, before the remaining checks run.
      LinearLayout backgroundView = (LinearLayout) rootView;

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.secondary_header_text;
      TextView secondaryHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryHeaderText == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.voice_list;
      RecyclerView voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, autoplaySwitch, backButton,
          backgroundView, headerText, secondaryHeaderText, slider, titleText, voiceList);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view in check order: with the switch, back button and both headers found but no
    // slider, it names slider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
