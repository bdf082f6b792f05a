package com.lanvodor.beingbird;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
