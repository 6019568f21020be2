/*
 * Supplies the SynchronousJavascriptInterface that ActivityModule.provideJavascriptInterface()
 * returns; it takes no other inputs, so get() only forwards the stored module to the static
 * method. Whether each call yields a new interface is decided by the module, not here.
 */
package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JavascriptInterfaceFactory implements Factory<SynchronousJavascriptInterface> {
    private final ActivityModule module;

    public JavascriptInterfaceFactory(ActivityModule module) {
        this.module = module;
    }

    public static JavascriptInterfaceFactory create(ActivityModule module) {
        return new JavascriptInterfaceFactory(module);
    }

    /**
     * A null interface throws NullPointerException.
     */
    public static SynchronousJavascriptInterface provideJavascriptInterface(ActivityModule module) {
        return (SynchronousJavascriptInterface) Preconditions.checkNotNullFromProvides(module.provideJavascriptInterface());
    }

    @Override
    public SynchronousJavascriptInterface get() {
        return provideJavascriptInterface(module);
    }
}
