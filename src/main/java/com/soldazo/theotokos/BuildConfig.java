package com.soldazo.theotokos;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
