package app.di;

/**
 * Injects fragments and dashboard widget views, written from AppComponent2's
 * FragmentComponentImpl. None of its 40 parameter types compiles yet; each injectX method joins
 * with its fragment or widget (callers use component.inject(this) / getComponent().inject(this)).
 */
public interface FragmentComponent {
}
