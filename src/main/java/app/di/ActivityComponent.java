package app.di;

import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;

/**
 * Injects activities and the views they host, written from AppComponent2's ActivityComponentImpl.
 * Only the methods whose parameter types compile are declared; the screens join as they compile.
 * Screens call activityComponent.inject(this): add a default inject overload forwarding to the
 * injectX method when the first caller joins.
 */
public interface ActivityComponent {
    void injectPDFReaderNavigationView(PDFReaderNavigationView view);
}
