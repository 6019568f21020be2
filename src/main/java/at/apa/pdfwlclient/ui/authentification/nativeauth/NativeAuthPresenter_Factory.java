/*
 * A Dagger factory: create wraps the DataManager provider, and each get call builds a new
 * NativeAuthPresenter with the DataManager the provider returns at that moment, so this factory
 * shares no presenter between callers.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth;

import app.manager.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the NativeAuthPresenter (AppComponent2: nativeAuthViewModel) from its constructor.
 */
public final class NativeAuthPresenter_Factory implements Factory<NativeAuthPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NativeAuthPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static NativeAuthPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new NativeAuthPresenter_Factory(dataManagerProvider);
  }

  @Override
  public NativeAuthPresenter get() {
    return new NativeAuthPresenter(dataManagerProvider.get());
  }
}
