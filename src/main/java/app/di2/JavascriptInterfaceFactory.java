package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import z6.b_2;
import z6.d_2;

/**
 * Needs only the module. Every get() calls provideJavascriptInterface on it again, so the result
 * is never cached in this class.
 */
public final class JavascriptInterfaceFactory implements b_2 {
    private final ActivityModule module;

    public JavascriptInterfaceFactory(ActivityModule module) {
        this.module = module;
    }

    public static JavascriptInterfaceFactory create(ActivityModule module) {
        return new JavascriptInterfaceFactory(module);
    }

    public static SynchronousJavascriptInterface provideJavascriptInterface(ActivityModule module) {
        return (SynchronousJavascriptInterface) d_2.d(module.provideJavascriptInterface());
    }

    @Override
    public SynchronousJavascriptInterface get() {
        return provideJavascriptInterface(module);
    }
}
