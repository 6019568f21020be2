/*
 * Supplies an AudioPlayerHelper from AppModule.provideAudioPlayerHelper, built from a FileUtil, a
 * DateUtil and a DataManager. get() takes one value from each of firstProvider, secondProvider and
 * thirdProvider, in that order. It passes them through the static provideViewModel, which rejects
 * a null result with NullPointerException.
 */
package app.di2;

import app.manager.DataManager;
import app.util.DateUtil;
import app.util.FileUtil;
import audio.AudioPlayerHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreeInputFactory implements Factory<AudioPlayerHelper> {
  private final AppModule module;

  private final Provider<FileUtil> firstProvider;

  private final Provider<DateUtil> secondProvider;

  private final Provider<DataManager> thirdProvider;

  public ThreeInputFactory(AppModule module, Provider<FileUtil> firstProvider,
      Provider<DateUtil> secondProvider, Provider<DataManager> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ThreeInputFactory create(AppModule module, Provider<FileUtil> firstProvider,
      Provider<DateUtil> secondProvider, Provider<DataManager> thirdProvider) {
    return new ThreeInputFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static AudioPlayerHelper provideViewModel(AppModule instance, FileUtil first, DateUtil second,
      DataManager third) {
    // The three values go to the module in the same first, second, third order. Nothing is cached,
    // so each get() makes a new module call.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioPlayerHelper(first, second, third));
  }

  @Override
  public AudioPlayerHelper get() {
    return provideViewModel(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
