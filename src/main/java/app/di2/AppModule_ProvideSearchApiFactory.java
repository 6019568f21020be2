package app.di2;

import android.content.Context;

import app.db.dao.SubIssueDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SubIssueDao from the component's subIssueDao method and the injected Context
 * (AppComponent2 calls it the searchApi). Each get() calls subIssueDao again, and a null result
 * throws NullPointerException instead of being injected.
 */
public final class AppModule_ProvideSearchApiFactory implements Factory<SubIssueDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSearchApiFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideSearchApiFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSearchApiFactory(component, contextProvider);
  }

  public static SubIssueDao provideSearchApi(AppComponent instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.subIssueDao(context));
  }

  @Override
  public SubIssueDao get() {
    return provideSearchApi(component, contextProvider.get());
  }
}
