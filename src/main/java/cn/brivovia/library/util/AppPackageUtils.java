/*
 * Wraps PackageManager lookups so callers get a boolean, a PackageInfo or null instead of a thrown
 * exception, and resolves the app's private files directory with a fixed fallback path. Each
 * method stands alone and no state is shared between calls.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;

public final class AppPackageUtils {
    /**
     * @param context    Context
     * @param s_packName 包名
     */
    public static boolean hasPackage(Context context, String s_packName) {
        try {
            // For an unknown package getPackageInfo throws NameNotFoundException, so it is
            // normally the catch that yields false, not the null test.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(s_packName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            StatLogger.log(e);
            return false;
        }
    }

    public static PackageInfo getPackageInfo(Context context, String s_packName) {
        try {
            return context.getPackageManager().getPackageInfo(s_packName, 0);
        } catch (Exception e) {
            StatLogger.log(e);
            return null;
        }
    }

    public static PackageInfo getSelfPackageInfo(Context context) {
        try {
            // Unlike the other lookups, a failure here is swallowed without logging.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo;
        } catch (Exception e) {
        }
        return null;
    }

    public static String getFilesDirPath() {
        // This fixed path is returned when neither getFilesDir nor the package manager supplies a
        // directory, or when anything in the block throws.
        String dir = "/data/data/cn.brivovia.gamemanager/files";
        try {
            // getFilesDir can return null; the directory is then rebuilt from
            // ApplicationInfo.dataDir, so a dataDir of "/data/user/0/x" gives
            // "/data/user/0/x/files".
            if (BrivoViaClientApplication.getInstance().getFilesDir() == null) {
                android.content.pm.PackageManager manager = BrivoViaClientApplication.getInstance().getPackageManager();
                ApplicationInfo info = null;
                try {
                    // A NameNotFoundException leaves info null, so the fixed default path is kept.
                    info = manager.getApplicationInfo(BrivoViaClientApplication.getInstance().getPackageName(),
                            android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    // do nothing
                }
                if (info != null) {
                    dir = info.dataDir + "/files";
                }
            } else {
                dir = BrivoViaClientApplication.getInstance().getFilesDir().getPath();
            }
        } catch (Exception e) {
            // 出错时返回默认路径
        }
        return dir;
    }
}
