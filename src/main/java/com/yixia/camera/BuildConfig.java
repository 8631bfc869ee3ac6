package com.yixia.camera;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
