/*
 * Reads the application data directory once, when the class loads. If the application instance
 * does not exist yet, a fixed fallback path is used instead.
 */
package cn.brivovia.library.util;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 应用运行环境：数据目录
 */
public final class AppEnv {
    /** 应用数据目录，如/data/data/包名 */
    public static final String dataDir;

    static {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        dataDir = app != null ? app.getApplicationInfo().dataDir : "/data/data/jiuyou.lt";
    }

    private AppEnv() {
    }
}
