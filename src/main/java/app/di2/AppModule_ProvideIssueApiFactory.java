package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the MpsRoomDb from the component's mpsRoomDb method and the injected Context
 * (AppComponent2 calls it the issueApi, first of the 24 arguments of apiManager). Each get() calls
 * mpsRoomDb again, and a null result throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideIssueApiFactory implements Factory<MpsRoomDb> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideIssueApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideIssueApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideIssueApiFactory(component, contextProvider);
  }

  public static MpsRoomDb provideIssueApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.mpsRoomDb(context));
  }

  @Override
  public MpsRoomDb get() {
    return provideIssueApi(component, contextProvider.get());
  }
}
