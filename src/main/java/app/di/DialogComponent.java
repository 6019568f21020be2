package app.di;

/**
 * Injects bottom sheets and dialogs, written from AppComponent2's DialogComponentImpl. None of its
 * six parameter types compiles yet; each injectX method joins with its dialog.
 */
public interface DialogComponent {
}
