/*
 * Dagger factory that builds a new MyIssuesPresenter on every get(), taking its DataManager from
 * the provider at that moment.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import app.manager.DataManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the MyIssuesPresenter (AppComponent2: myIssuesViewModel) from its constructor.
 */
public final class MyIssuesPresenter_Factory implements Factory<MyIssuesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MyIssuesPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MyIssuesPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MyIssuesPresenter_Factory(dataManagerProvider);
  }

  @Override
  public MyIssuesPresenter get() {
    // The provider is asked on each call; whether it returns the same DataManager depends on that
    // binding's scope.
    return new MyIssuesPresenter(dataManagerProvider.get());
  }
}
