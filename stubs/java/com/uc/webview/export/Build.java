// Stand-in for UC's com.uc.webview.export.Build: version facts of the web core (here the system one).
package com.uc.webview.export;

public final class Build {
    /** Version of the core in use. */
    public static final String CORE_VERSION = String.valueOf(android.os.Build.VERSION.SDK_INT);
    /** Build time of the core in use. */
    public static final String CORE_TIME = String.valueOf(android.os.Build.TIME);
    /** Build time of this SDK. */
    public static final String TIME = "system";

    public static final class Version {
        public static final String NAME = "system-webview";
    }
}
