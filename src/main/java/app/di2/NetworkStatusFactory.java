/*
 * Supplies a FileUtil from AppModule.provideFileUtil, passing a Context read from contextProvider
 * whenever get() runs; the factory itself caches nothing.
 */
package app.di2;

import android.content.Context;
import app.util.FileUtil;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkStatusFactory implements Factory<FileUtil> {
    private final AppModule module;

    /**
     * Must yield a Context, or the cast in get() throws ClassCastException.
     */
    private final Provider contextProvider;

    public NetworkStatusFactory(AppModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NetworkStatusFactory create(AppModule module, Provider contextProvider) {
        return new NetworkStatusFactory(module, contextProvider);
    }

    /**
     * A null FileUtil throws NullPointerException.
     */
    public static FileUtil provideNetworkStatus(AppModule module, Context context) {
        return (FileUtil) Preconditions.checkNotNullFromProvides(module.provideFileUtil(context));
    }

    @Override
    public FileUtil get() {
        return provideNetworkStatus(module, (Context) contextProvider.get());
    }
}
