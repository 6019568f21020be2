/*
 * Pairs an abstract injectX method for each of six dialog and bottom-sheet fragments with a
 * default inject overload that forwards to it, so fragments can call inject(this). AppComponent's
 * dialogComponentBuilder obtains an instance through subComponent().dialogComponent(module), going
 * through subComponent() again on every build call with the module it is given.
 */
package app.di;

import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.submutationsdialog.SubmutationsDialog;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;

/**
 * Injects bottom sheets and dialogs, written from AppComponent2's DialogComponentImpl (callers
 * name it DialogFragmentComponent and call inject(this)).
 */
public interface DialogComponent {
    /**
     * As in ActivityComponent, the overload follows the fragment's static type at compile time,
     * and only the abstract methods need an implementation. A new dialog type needs both a method
     * and, for inject(this), an overload.
     */
    void injectSearchFilterBottomSheetFragment(SearchFilterBottomSheetFragment fragment);

    default void inject(SearchFilterBottomSheetFragment fragment) {
        injectSearchFilterBottomSheetFragment(fragment);
    }

    void injectDatePickerBottomSheetFragment(DatePickerBottomSheetFragment fragment);

    default void inject(DatePickerBottomSheetFragment fragment) {
        injectDatePickerBottomSheetFragment(fragment);
    }

    void injectOfflineInfoBottomSheetFragment(OfflineInfoBottomSheetFragment fragment);

    default void inject(OfflineInfoBottomSheetFragment fragment) {
        injectOfflineInfoBottomSheetFragment(fragment);
    }

    void injectSubmutationsDialog(SubmutationsDialog dialog);

    default void inject(SubmutationsDialog dialog) {
        injectSubmutationsDialog(dialog);
    }

    void injectIssueBottomSheetFragment(IssueBottomSheetFragment fragment);

    default void inject(IssueBottomSheetFragment fragment) {
        injectIssueBottomSheetFragment(fragment);
    }

    void injectUserGuidanceBottomSheetFragment(UserGuidanceBottomSheetFragment fragment);

    default void inject(UserGuidanceBottomSheetFragment fragment) {
        injectUserGuidanceBottomSheetFragment(fragment);
    }
}
