package com.lanrolix.slidingmenu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
