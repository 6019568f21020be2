/*
 * Supplies the LayoutInflater that FragmentModule.getLayoutInflater() returns, exposed as a
 * Factory so it can be requested like any other dependency.
 */
package app.di2;

import android.view.LayoutInflater;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LayoutInflaterFactory2 implements Factory<LayoutInflater> {
    private final FragmentModule module;

    public LayoutInflaterFactory2(FragmentModule module) {
        this.module = module;
    }

    public static LayoutInflaterFactory2 create(FragmentModule module) {
        return new LayoutInflaterFactory2(module);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException when getLayoutInflater() returns null.
     */
    public static LayoutInflater provideLayoutInflater(FragmentModule module) {
        return (LayoutInflater) Preconditions.checkNotNullFromProvides(module.getLayoutInflater());
    }

    @Override
    public LayoutInflater get() {
        return provideLayoutInflater(module);
    }
}
