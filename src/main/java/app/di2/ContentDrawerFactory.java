/*
 * Supplies a ContentDrawerMenu built by ActivityModule.provideContentDrawerMenu from a Context, a
 * ViewUtil, a StatsManager and a PreferencesHelper. get() resolves the four providers in that
 * order and forwards the values through the static method. That method throws NullPointerException
 * when the module returns null.
 */
package app.di2;

import android.content.Context;

import app.config.PreferencesHelper;
import app.stats.StatsManager;
import app.util.ViewUtil;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentDrawerFactory implements Factory<ContentDrawerMenu> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewUtil> repoProvider;

  /**
   * readerProvider holds the StatsManager and repoProvider the ViewUtil; the declared type is the
   * reliable guide to each field's content.
   */
  private final Provider<StatsManager> readerProvider;

  private final Provider<PreferencesHelper> prefsProvider;

  public ContentDrawerFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> repoProvider, Provider<StatsManager> readerProvider,
      Provider<PreferencesHelper> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.readerProvider = readerProvider;
    this.prefsProvider = prefsProvider;
  }

  public static ContentDrawerFactory create(ActivityModule module,
      Provider<Context> contextProvider, Provider<ViewUtil> repoProvider,
      Provider<StatsManager> readerProvider, Provider<PreferencesHelper> prefsProvider) {
    return new ContentDrawerFactory(module, contextProvider, repoProvider, readerProvider, prefsProvider);
  }

  public static ContentDrawerMenu provideContentDrawerMenu(ActivityModule instance, Context context,
      ViewUtil repo, StatsManager reader, PreferencesHelper prefs) {
    // Parameter order must stay context, repo, reader, prefs to line up with the module method,
    // and get() must pass its provider values in that same order.
    return Preconditions.checkNotNullFromProvides(instance.provideContentDrawerMenu(context, repo, reader, prefs));
  }

  @Override
  public ContentDrawerMenu get() {
    return provideContentDrawerMenu(module, contextProvider.get(), repoProvider.get(), readerProvider.get(), prefsProvider.get());
  }
}
