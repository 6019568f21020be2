/*
 * Wraps an inflated filter dialog view and exposes its buttons, list, headers and time-range chips
 * as typed, final fields. The static bind method is the only factory, so callers supply a view
 * that is already inflated. bind resolves every child by id from that root and stops at the first
 * one it cannot find, throwing with that id's resource name. Otherwise it passes all the found
 * views to the private constructor. After that, getRoot hands back the root and the fields stay
 * fixed for the life of the object, so a caller must bind again to get views from a different
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FilterDialogBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton filterButtonCancel;

  @NonNull
  public final MaterialButton filterButtonOk;

  @NonNull
  public final MaterialButton filterButtonReset;

  @NonNull
  public final FrameLayout filterButtonlayout;

  @NonNull
  public final RecyclerView filterRecyclerview;

  @NonNull
  public final TextView filterRegionHeader;

  @NonNull
  public final TextView filterTimerangeAvailablesince;

  @NonNull
  public final ChipGroup filterTimerangeChipgroup;

  @NonNull
  public final TextView filterTimerangeHeader;

  @NonNull
  public final TextView filterTimerangeOwnrangeDescription;

  @NonNull
  public final TextView filterTitle;

  /**
   * This chip and the five time-range chips below are each found from the root by their own id,
   * not through filterTimerangeChipgroup, so the binding does not check which container holds
   * them.
   */
  @NonNull
  public final Chip ownrange;

  @NonNull
  public final Chip timerangeEverything;

  @NonNull
  public final Chip timerangeLastmonth;

  @NonNull
  public final Chip timerangeLastquartal;

  @NonNull
  public final Chip timerangeLastweek;

  @NonNull
  public final Chip timerangeLastyear;

  /**
   * Only bind calls this, after every lookup has succeeded, so the NonNull markers here rest on
   * those checks; the constructor itself stores each reference as given without testing it.
   */
  private FilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton filterButtonCancel, @NonNull MaterialButton filterButtonOk,
      @NonNull MaterialButton filterButtonReset, @NonNull FrameLayout filterButtonlayout,
      @NonNull RecyclerView filterRecyclerview, @NonNull TextView filterRegionHeader,
      @NonNull TextView filterTimerangeAvailablesince,
      @NonNull ChipGroup filterTimerangeChipgroup, @NonNull TextView filterTimerangeHeader,
      @NonNull TextView filterTimerangeOwnrangeDescription, @NonNull TextView filterTitle,
      @NonNull Chip ownrange, @NonNull Chip timerangeEverything,
      @NonNull Chip timerangeLastmonth, @NonNull Chip timerangeLastquartal,
      @NonNull Chip timerangeLastweek, @NonNull Chip timerangeLastyear) {
    this.rootView = rootView;
    this.filterButtonCancel = filterButtonCancel;
    this.filterButtonOk = filterButtonOk;
    this.filterButtonReset = filterButtonReset;
    this.filterButtonlayout = filterButtonlayout;
    this.filterRecyclerview = filterRecyclerview;
    this.filterRegionHeader = filterRegionHeader;
    this.filterTimerangeAvailablesince = filterTimerangeAvailablesince;
    this.filterTimerangeChipgroup = filterTimerangeChipgroup;
    this.filterTimerangeHeader = filterTimerangeHeader;
    this.filterTimerangeOwnrangeDescription = filterTimerangeOwnrangeDescription;
    this.filterTitle = filterTitle;
    this.ownrange = ownrange;
    this.timerangeEverything = timerangeEverything;
    this.timerangeLastmonth = timerangeLastmonth;
    this.timerangeLastquartal = timerangeLastquartal;
    this.timerangeLastweek = timerangeLastweek;
    this.timerangeLastyear = timerangeLastyear;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type, narrowing the View that the
   * ViewBinding interface promises.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind reads existing children and creates none. The lookups run in a fixed order, and the first
   * id that yields null decides the error, even if later ones are absent too.
   */
  @NonNull
  public static FilterDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits the block with its id.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the code after the block know which view
      // failed. For example, if the cancel button is found but filter_button_ok is not, id still
      // holds R.id.filter_button_ok when the break runs, and that is the name reported.
      id = R.id.filter_button_cancel;
      MaterialButton filterButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonCancel == null) {
        break missingId;
      }

      id = R.id.filter_button_ok;
      MaterialButton filterButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonOk == null) {
        break missingId;
      }

      id = R.id.filter_button_reset;
      MaterialButton filterButtonReset = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonReset == null) {
        break missingId;
      }

      id = R.id.filter_buttonlayout;
      FrameLayout filterButtonlayout = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonlayout == null) {
        break missingId;
      }

      id = R.id.filter_recyclerview;
      RecyclerView filterRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerview == null) {
        break missingId;
      }

      id = R.id.filter_region_header;
      TextView filterRegionHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterRegionHeader == null) {
        break missingId;
      }

      id = R.id.filter_timerange_availablesince;
      TextView filterTimerangeAvailablesince = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeAvailablesince == null) {
        break missingId;
      }

      id = R.id.filter_timerange_chipgroup;
      ChipGroup filterTimerangeChipgroup = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeChipgroup == null) {
        break missingId;
      }

      id = R.id.filter_timerange_header;
      TextView filterTimerangeHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeHeader == null) {
        break missingId;
      }

      id = R.id.filter_timerange_ownrange_description;
      TextView filterTimerangeOwnrangeDescription = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeOwnrangeDescription == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.ownrange;
      Chip ownrange = ViewBindings.findChildViewById(rootView, id);
      if (ownrange == null) {
        break missingId;
      }

      id = R.id.timerange_everything;
      Chip timerangeEverything = ViewBindings.findChildViewById(rootView, id);
      if (timerangeEverything == null) {
        break missingId;
      }

      id = R.id.timerange_lastmonth;
      Chip timerangeLastmonth = ViewBindings.findChildViewById(rootView, id);
      if (timerangeLastmonth == null) {
        break missingId;
      }

      id = R.id.timerange_lastquartal;
      Chip timerangeLastquartal = ViewBindings.findChildViewById(rootView, id);
      if (timerangeLastquartal == null) {
        break missingId;
      }

      id = R.id.timerange_lastweek;
      Chip timerangeLastweek = ViewBindings.findChildViewById(rootView, id);
      if (timerangeLastweek == null) {
        break missingId;
      }

      id = R.id.timerange_lastyear;
      Chip timerangeLastyear = ViewBindings.findChildViewById(rootView, id);
      if (timerangeLastyear == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, even though every child was found.
      return new FilterDialogBinding((ConstraintLayout) rootView, filterButtonCancel,
          filterButtonOk, filterButtonReset, filterButtonlayout, filterRecyclerview,
          filterRegionHeader, filterTimerangeAvailablesince, filterTimerangeChipgroup,
          filterTimerangeHeader, filterTimerangeOwnrangeDescription, filterTitle, ownrange,
          timerangeEverything, timerangeLastmonth, timerangeLastquartal, timerangeLastweek,
          timerangeLastyear);
    }
    // Turns the failing id into its full resource name, of the form package:type/entry, so the
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name instead of a null
    // return, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
