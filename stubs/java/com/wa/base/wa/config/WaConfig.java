// Stand-in for the statistics SDK's settings (no registry serves the SDK).
package com.wa.base.wa.config;

import java.io.File;

/** Where the statistics files are kept. */
public class WaConfig {
    private static File waDir;

    public static void setWaDir(File dir) {
        waDir = dir;
    }

    public static File getWaDir() {
        return waDir;
    }
}
