/*
 * Static setters that assign each injected value to a BookmarksFragment field without checks; null
 * is stored as given. The setter name, the value type and the field name can all differ.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import app.bookmarks.BookmarksPresenter;
import app.config.LoginHelper;
import app.network.BookmarkSyncHelper;
import event.RxStringMessageBus;
import app.bookmarks.ContentState;
import app.bookmarks.ViewHelper;

/**
 * Sets the fields BookmarksFragment declares with @Inject (AppComponent2 calls each setter by its own alias
 * name for the field).
 */
public final class BookmarksFragment_MembersInjector {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private BookmarksFragment_MembersInjector() {}

    public static void injectBookmarksViewModel(BookmarksFragment instance, BookmarksPresenter value) {
        instance.bookmarksPresenter = value;
    }

    public static void injectSyncManager(BookmarksFragment instance, BookmarkSyncHelper value) {
        instance.bookmarkSyncHelper = value;
    }

    public static void injectAccountHelper(BookmarksFragment instance, LoginHelper value) {
        // A LoginHelper is stored in injectedDependency.
        instance.injectedDependency = value;
    }

    public static void injectUserState(BookmarksFragment instance, RxStringMessageBus value) {
        instance.rxStringMessageBus = value;
    }

    public static void injectBookmarksAdapter(BookmarksFragment instance, ContentState value) {
        // A ContentState is stored in bookmarksAdapter.
        instance.bookmarksAdapter = value;
    }

    public static void injectBookmarksDialogHelper(BookmarksFragment instance, ViewHelper value) {
        // A ViewHelper is stored in bookmarksActionModeCallback.
        instance.bookmarksActionModeCallback = value;
    }
}
