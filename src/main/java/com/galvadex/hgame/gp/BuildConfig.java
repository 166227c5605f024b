package com.galvadex.hgame.gp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.tmgp.lilithgames.afk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yingyongbao";
    public static final int VERSION_CODE = 2931;
    public static final String VERSION_NAME = "1.38.01";
}
