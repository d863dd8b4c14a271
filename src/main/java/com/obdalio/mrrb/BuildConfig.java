package com.obdalio.mrrb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
