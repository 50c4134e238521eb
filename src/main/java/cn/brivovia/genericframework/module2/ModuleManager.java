/*
 * Builds disk locations for downloadable modules. Each module gets a directory under the app's
 * data directory, with one subdirectory per version holding the apk, manifest, code cache and so
 * folder, plus a data folder shared by all versions that holds the signature file. The singleton's
 * public context must be set before any instance method runs, because getDataDir dereferences it.
 * Two static helpers need no instance: a relative download path and a lock file path.
 */
package cn.brivovia.genericframework.module2;

import android.content.Context;

import cn.brivovia.genericframework.util.hash.HashUtil;

import java.io.File;

public class ModuleManager {
    public Context context;

    private static ModuleManager instance = null;

    /**
     * The instance is created lazily under the class lock and has no context until a caller
     * assigns one.
     */
    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result is relative with no base directory, so the caller decides what it is resolved
     * against.
     */
    public static String getApkPath(String moduleName) {
        return "dl/modules" + File.separator + moduleName + ".apk";
    }

    public final String getModuleDir(String moduleName) {
        // For example, data dir D and module foo give D/modules/foo.
        return "" + getDataDir() + File.separator + "modules" + File.separator + moduleName;
    }

    public final String getDataDir() {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Versions sit side by side, so module foo at version 2 maps to D/modules/foo/2.
     */
    public final String getModuleSubDir(String moduleName, String version) {
        return "" + getModuleDir(moduleName) + File.separator + version;
    }

    public final File getApkFile(String moduleName, String version) {
        String moduleSubDir = getModuleSubDir(moduleName, version);
        return new File(moduleSubDir, "" + moduleName + ".apk");
    }

    public final File getManifestFile(String moduleName, String version) {
        String moduleSubDir = getModuleSubDir(moduleName, version);
        return new File(moduleSubDir, "ModuleManifest.json");
    }

    public final File getCodeCacheDir(String moduleName, String version) {
        String moduleSubDir = getModuleSubDir(moduleName, version);
        return new File(moduleSubDir, "code_cache");
    }

    /**
     * This sits under the module directory rather than a version directory, so every version of
     * the module shares it.
     */
    public final String getModuleDataDir(String moduleName) {
        return "" + getModuleDir(moduleName) + File.separator + "data";
    }

    public final String getSoDir(String moduleName, String version) {
        return getModuleSubDir(moduleName, version) + File.separator + "so";
    }

    public final File getSignatureFile(String moduleName) {
        return new File(getModuleDataDir(moduleName) + File.separator + "signature");
    }

    public static String getLockFilePath(Context context, String moduleName) {
        // The module name is hashed before it becomes the file name, and the file sits in the
        // files directory rather than under modules.
        return context.getFilesDir() + File.separator + HashUtil.hash(moduleName) + ".lock";
    }
}
