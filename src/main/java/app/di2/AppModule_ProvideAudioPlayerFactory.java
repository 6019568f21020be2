/*
 * A Dagger Factory that turns an IssueOpenManagerImpl from implProvider into the IssueOpenManager
 * type callers depend on. Each get() asks implProvider again and caches nothing.
 */
package app.di2;

import app.issue.open.IssueOpenManager;
import app.issue.open.IssueOpenManagerImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the IssueOpenManager (AppComponent2: downloadManager) through AppModule.provideAudioPlayer.
 */
public final class AppModule_ProvideAudioPlayerFactory implements Factory<IssueOpenManager> {
  private final AppModule module;
  private final Provider<IssueOpenManagerImpl> implProvider;

  public AppModule_ProvideAudioPlayerFactory(AppModule module, Provider<IssueOpenManagerImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static AppModule_ProvideAudioPlayerFactory create(AppModule module, Provider<IssueOpenManagerImpl> implProvider) {
    return new AppModule_ProvideAudioPlayerFactory(module, implProvider);
  }

  @Override
  public IssueOpenManager get() {
    // The module method decides what is returned; a null result throws NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAudioPlayer(implProvider.get()));
  }
}
