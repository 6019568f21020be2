package app.di2;

import android.view.LayoutInflater;
import z6.b_2;
import z6.d_2;

/**
 * Returns getLayoutInflater3 from the fragment module as a LayoutInflater. Each get() asks the
 * module again.
 */
public final class LayoutInflaterFactory2 implements b_2 {
    private final FragmentModule module;

    public LayoutInflaterFactory2(FragmentModule module) {
        this.module = module;
    }

    public static LayoutInflaterFactory2 create(FragmentModule module) {
        return new LayoutInflaterFactory2(module);
    }

    public static LayoutInflater provideLayoutInflater(FragmentModule module) {
        return (LayoutInflater) d_2.d(module.getLayoutInflater3());
    }

    @Override
    public LayoutInflater get() {
        return provideLayoutInflater(module);
    }
}
