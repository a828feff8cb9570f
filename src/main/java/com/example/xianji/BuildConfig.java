package com.example.xianji;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
