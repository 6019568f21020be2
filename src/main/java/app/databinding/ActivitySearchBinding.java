/*
 * Holds references to the search layout so callers can read the query field, drive the result list
 * and toggle the no-results text without id lookups. Both inflate overloads end in bind, which
 * finds five children in a fixed order and builds the binding once they are all present. A missing
 * child aborts with a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for activity_search: the query field, the filter button, the search type line, the
 * no-results text and the result list.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchEmpty;

  /**
   * Typed as a MaterialButton, so the element with this id must be that class or a subclass of it;
   * a plain Button raises ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton searchFilterButton;

  /**
   * An EditText, so its text can be edited and read back, unlike the plain TextView fields.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final TextView searchType;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView searchEmpty,
      @NonNull MaterialButton searchFilterButton, @NonNull EditText searchInput,
      @NonNull RecyclerView searchResults, @NonNull TextView searchType) {
    this.rootView = rootView;
    this.searchEmpty = searchEmpty;
    this.searchFilterButton = searchFilterButton;
    this.searchInput = searchInput;
    this.searchResults = searchResults;
    this.searchType = searchType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView below does the attaching, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // id is set before each lookup and a miss breaks out of the labeled block at once, so after
    // the block id names the child that failed; success returns from inside the block and never
    // reaches the code below.
    int id;
    missingId: {
      id = R.id.search_empty;
      TextView searchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.search_filter_button;
      // The lookup result is cast on assignment, so a wrong view type fails here with
      // ClassCastException and not with a missing-view message.
      MaterialButton searchFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.search_type;
      TextView searchType = ViewBindings.findChildViewById(rootView, id);
      if (searchType == null) {
        break missingId;
      }

      // Reached only when all five children exist; the cast needs a LinearLayout root.
      return new ActivitySearchBinding((LinearLayout) rootView, searchEmpty, searchFilterButton,
          searchInput, searchResults, searchType);
    }
    // With search_results and search_type both absent, search_results is reported, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
