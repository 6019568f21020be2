/*
 * Supplies the LayoutInflater that a DialogFragmentModule returns from getLayoutInflater(). It
 * asks the module again on every get(), since no instance is kept here.
 */
package app.di2;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LayoutInflaterFactory implements Factory<LayoutInflater> {
  private final DialogFragmentModule module;

  public LayoutInflaterFactory(DialogFragmentModule module) {
    this.module = module;
  }

  public static LayoutInflaterFactory create(DialogFragmentModule module) {
    return new LayoutInflaterFactory(module);
  }

  public static LayoutInflater provideLayoutInflater(DialogFragmentModule instance) {
    // A null inflater makes checkNotNullFromProvides throw NullPointerException, so callers never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.getLayoutInflater());
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module);
  }
}
