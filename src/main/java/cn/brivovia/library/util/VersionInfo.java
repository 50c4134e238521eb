package cn.brivovia.library.util;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The app's installed version code and the newest one known. Until an upgrade answer sets the
 * newest one in latestVersionCode, it is unknown and taken as higher, so that the check runs.
 */
public final class VersionInfo {
    private static VersionInfo instance;

    public final int currentVersionCode;
    public volatile int latestVersionCode = Integer.MAX_VALUE;

    private VersionInfo(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public static synchronized VersionInfo getInstance() {
        if (instance == null) {
            instance = new VersionInfo(PackageUtils.getVersionCode(BrivoViaClientApplication.getInstance()));
        }
        return instance;
    }
}
