package com.galmevex.CrayonShinchan.nearme.gamecenter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
