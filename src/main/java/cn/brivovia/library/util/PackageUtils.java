/*
 * Answers package questions for this app: whether a package is installed, this app's version code
 * and name, and a snapshot of user-installed apps. The snapshot combines game ids stored in
 * preferences with PackageHelper's installed-game map. It builds a JSON object keyed by package
 * name, holding version, label, APK size, game id and channel, and returns it together with a
 * concatenation of the other package names. Lookups catch exceptions and fall back to null, 0,
 * false or a partial result.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PackageUtils {


    public static ArrayList<String> getSystemPackages() {
        // Lazily built, with no synchronization, and the same mutable list is returned on every
        // call, so a caller that changes it changes what later callers see.
        if (systemPackages == null) {
            systemPackages = new ArrayList<>(Arrays.asList("com.android.mms", "com.android.phone"));
        }
        return systemPackages;
    }

    private static ArrayList<String> systemPackages;

    private static PackageInfo getPackageInfoOrNull(Context appContext, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = appContext.getPackageManager();
            // An unknown package throws here; the exception is logged and null is returned.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            StatLogger.log(e);
        }
        return packageInfo;
    }

    /**
     * 检查指定包名的app是否已安装
     *
     * @param appContext  Application Context
     * @param packageName 包名
     */
    public static boolean isPackageInstalled(Context appContext, String packageName) {
        return getPackageInfoOrNull(appContext, packageName) != null;
    }

    /**
     * 获取已安装应用的包名和版本号
     */
    public static String[] getInstalledPackagesInfo() {
        JSONObject ret = new JSONObject();
        try {
            final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
            // The preference holds a JSON object mapping a package name to an object with game_id;
            // a missing preference reads as {}, and malformed text goes straight to the catch.
            JSONObject gameIds = new JSONObject(PrefManager.getInstance().getPrefs().getString("pref_game_id_info", "{}"));

            // 获取已安装的所有应用
            PackageManager pm = app.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

            // 按包名排序
            Collections.sort(installedPackages, new PackageNameComparator());
            PackageInfo selfPInfo = null;
            StringBuilder sb = new StringBuilder();
            String selfPakcageName = app.getPackageName();
            // Names are appended with no separator; this app's own package is left out of the
            // string and kept for removal below.
            for (PackageInfo packageInfo : installedPackages) {
                if (selfPakcageName.equals(packageInfo.packageName)) {
                    selfPInfo = packageInfo;
                } else {
                    sb.append(packageInfo.packageName);
                }
            }
            /** 必须去除自身包名 */
            if (selfPInfo != null) {
                // The removal happens after the loop because removing inside the for-each would
                // throw ConcurrentModificationException.
                installedPackages.remove(selfPInfo);
            }

            PackageHelper packageHelper = PackageHelper.getInstance();
            Map<String, InstalledGameInfo> pkgGameIdMap = null;
            // With no PackageHelper the map stays null, and channel ids come only from the APK or
            // fall back to empty.
            if (packageHelper != null) {
                /** 取所有已安装游戏信息 */
                pkgGameIdMap = packageHelper.getInstalledGameMap();
            }

            PackageManager packageManager = app.getPackageManager();
            for (PackageInfo packageInfo : installedPackages) {
                // The FLAG_SYSTEM test drops preinstalled apps; the prefix test below also drops
                // google, android and miui packages that are not flagged as system apps.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    // 跳过系统应用
                    continue;
                }
                // 跳过系统应用
                if (packageInfo.packageName.startsWith("com.google")
                        || packageInfo.packageName.startsWith("com.android")
                        || packageInfo.packageName.startsWith("com.miui")) {
                    continue;
                }
                JSONObject joApp = new JSONObject();
                joApp.put("pkgName", packageInfo.packageName);
                joApp.put("versionCode", packageInfo.versionCode);
                joApp.put("appName",
                        packageInfo.applicationInfo.loadLabel(packageManager).toString());
                InstalledGameInfo gameInfo = null;
                String channelId = null;
                if (pkgGameIdMap != null) {
                    gameInfo = pkgGameIdMap.get(packageInfo.packageName);
                    if (gameInfo != null) {
                        channelId = gameInfo.channelId;
                    }
                }
                // fileSize is the APK length at sourceDir; File.length gives 0 if the file is
                // missing or unreadable.
                File pkgFile = new File(packageInfo.applicationInfo.sourceDir);
                joApp.put("fileSize", pkgFile.length());
                // 根据gameIds是否包含指定包名判断它是否是游戏
                if (gameIds.has(packageInfo.packageName)) {

                    JSONObject jo = gameIds.getJSONObject(packageInfo.packageName);
                    // If an entry lacks game_id, getJSONObject or getInt throws, ending the whole
                    // loop in the catch, which returns only the apps added so far.
                    joApp.put("gameId", jo.getInt("game_id"));
                    // 如果渠道号为空，则从安装包文件中获取渠道号
                    if (channelId == null) {
                        channelId = AppUtils.getChannelFromPackage(pkgFile);
                    }
                } else {
                    // gameId 为0表示非游戏；
                    if (channelId == null) {
                        channelId = "";
                    }
                    joApp.put("gameId", 0);
                }
                joApp.put("ch", channelId);
                ret.put(packageInfo.packageName, joApp);
            }
            // Index 0 is the JSON map and index 1 the joined names, e.g. "com.a.xcom.b.y" for
            // com.a.x and com.b.y.
            return new String[]{ret.toString(), sb.toString()};
        } catch (Exception e) {
            StatLogger.log(e);
            // On failure index 1 is null, and index 0 still holds every entry put before the
            // exception.
            return new String[]{ret.toString(), null};
        }
    }

    public static String getVersionCodeString(Context c) {
        // Stays null when the lookup fails.
        String version = null;
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            version = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            StatLogger.log(e);
        }
        return version;
    }

    public static int getVersionCode(Context c) {
        // Stays 0 when the lookup fails.
        int version = 0;
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            StatLogger.log(e);
        }
        return version;
    }

    /**
     * @return 软件的版本名
     */
    public static String getVersionName(Context c) {
        // Stays null when the lookup fails.
        String version = null;
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            StatLogger.log(e);
        }
        return version;
    }
}
