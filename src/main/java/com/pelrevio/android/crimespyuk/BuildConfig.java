package com.pelrevio.android.crimespyuk;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
