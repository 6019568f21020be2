package accessibility;

import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityShelfFragment;

/**
 * Static setter for AccessibilityShelfFragment's own field, injected after the MainBaseFragment
 * ones: its presenter (the component's accessibilityShelfViewModel).
 */
public abstract class AccessibilityShelfFragment_MembersInjector {
    public static void injectAccessibilityShelfViewModel(AccessibilityShelfFragment fragment,
            AccessibilityShelfPresenter accessibilityShelfPresenter) {
        fragment.accessibilityShelfPresenter = accessibilityShelfPresenter;
    }
}
