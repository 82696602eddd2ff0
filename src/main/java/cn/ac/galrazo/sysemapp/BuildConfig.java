package cn.ac.galrazo.sysemapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
