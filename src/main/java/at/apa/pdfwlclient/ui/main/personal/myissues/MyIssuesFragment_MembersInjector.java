package at.apa.pdfwlclient.ui.main.personal.myissues;

import app.issues.IssueItemAdapterFactory;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;

/**
 * Sets the fields MyIssuesFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class MyIssuesFragment_MembersInjector {
    private MyIssuesFragment_MembersInjector() {}

    public static void injectMyIssuesViewModel(MyIssuesFragment instance, MyIssuesPresenter value) {
        instance.myIssuesPresenter = value;
    }

    public static void injectIssueItemPresenterFactory(MyIssuesFragment instance, IssueItemAdapterFactory value) {
        instance.issueItemAdapterFactory = value;
    }

    public static void injectMyIssuesDialogHelper(MyIssuesFragment instance, MyIssuesActionModeCallback value) {
        instance.myIssuesActionModeCallback = value;
    }
}
