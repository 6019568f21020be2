/*
 * Supplies an IssueDao by calling issueDao(context) on the AppComponent, with the Context resolved
 * from its provider on every get().
 */
package app.di2;

import android.content.Context;

import app.db.dao.IssueDao;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewServiceFactory implements Factory<IssueDao> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public ViewServiceFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ViewServiceFactory create(AppComponent component,
      Provider<Context> contextProvider) {
    return new ViewServiceFactory(component, contextProvider);
  }

  public static IssueDao provideViewService(AppComponent instance, Context context) {
    // A null from issueDao raises NullPointerException, so a DAO returned here is never null. The
    // same type is one of DbBoundServicesFactory's inputs.
    return Preconditions.checkNotNullFromProvides(instance.issueDao(context));
  }

  @Override
  public IssueDao get() {
    return provideViewService(component, contextProvider.get());
  }
}
