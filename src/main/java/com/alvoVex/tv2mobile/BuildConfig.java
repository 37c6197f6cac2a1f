package com.alvoVex.tv2mobile;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
