package com.lornera.nbbus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
