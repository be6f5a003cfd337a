package com.elrelin.edgelightingalert;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elrelin.edge.lighting.colors";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "567";
    public static final int VERSION_CODE = 567;
}
