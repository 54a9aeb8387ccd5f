package com.example.greenant;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
