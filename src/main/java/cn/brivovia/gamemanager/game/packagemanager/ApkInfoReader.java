/*
 * Reads metadata from an APK file on disk without installing it, and builds a Resources object
 * over the archive so that the archive's own resource ids can be resolved. parseApkFile parses the
 * archive through the hidden package parser by reflection and attaches archive-backed Resources.
 * It then fills an ApkInfo with label, package name, version, size, path and an install state that
 * getInstallState computes against the device's installed packages. createApkResources repeats
 * only the Resources step. Exceptions in either public method are logged to StatLogger and turn
 * into a null result.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.brivovia.library.stat.log.StatLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jiuyou.lt.R;

public final class ApkInfoReader {
    public static ApkInfo parseApkFile(Context context, String apkPath) {
        ApkInfo apkInfo;
        File file = new File(apkPath);
        // A missing file, or a path whose lowercase form does not end in .apk, returns null before
        // any parsing; for example, GAME.APK passes the check.
        if ((!file.exists()) || (!apkPath.toLowerCase().endsWith(".apk"))) {
            apkInfo = null;
        } else {
            try {
                // PackageParser is hidden API; its parsePackage signature changed in API 21
                Object parsedPackage;
                if (Build.VERSION.SDK_INT >= 21) {
                    Class parserClass = Class.forName("android.content.pm.PackageParser");
                    // On the newer parser, the no-argument constructor and parsePackage(File, int)
                    // are looked up by exact parameter types, so any signature difference throws
                    // into the catch below and the method returns null.
                    Object parser = parserClass.getConstructor().newInstance();
                    new DisplayMetrics().setToDefaults();
                    Method parseMethod = parserClass.getDeclaredMethod("parsePackage", File.class, Integer.TYPE);
                    Object[] parseArgs = new Object[2];
                    parseArgs[0] = new File(apkPath);
                    parseArgs[1] = 0;
                    parsedPackage = parseMethod.invoke(parser, parseArgs);
                } else {
                    Class parserClass = Class.forName("android.content.pm.PackageParser");
                    // The older parser takes the archive path in its constructor and needs default
                    // display metrics as a parsePackage argument.
                    Object parser = parserClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{apkPath});
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    Method parseMethod = parserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});
                    Object[] parseArgs = new Object[4];
                    parseArgs[0] = new File(apkPath);
                    parseArgs[1] = apkPath;
                    parseArgs[2] = metrics;
                    parseArgs[3] = 0;
                    parsedPackage = parseMethod.invoke(parser, parseArgs);
                }

                if (parsedPackage == null) {
                    apkInfo = null;
                } else {
                    // The parsed package is read through its applicationInfo field; a null value
                    // there makes the result null.
                    Field infoField = parsedPackage.getClass().getDeclaredField("applicationInfo");
                    if (infoField.get(parsedPackage) == null) {
                        apkInfo = null;
                    } else {
                        ApplicationInfo applicationInfo = (ApplicationInfo) infoField.get(parsedPackage);
                        // An AssetManager is pointed at the archive with addAssetPath and wrapped
                        // in Resources that copy the host context's display metrics and
                        // configuration, so the APK's label resource id resolves against the APK
                        // and not against the host app.
                        Class assetManagerClass = Class.forName("android.content.res.AssetManager");
                        Object assetManager = assetManagerClass.newInstance();
                        Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", new Class[]{String.class});
                        Object[] assetArgs = new Object[1];
                        assetArgs[0] = apkPath;
                        addAssetPath.invoke(assetManager, assetArgs);
                        Resources contextResources = context.getResources();
                        Resources apkResources = Resources.class.getConstructor(new Class[]{assetManager.getClass(), contextResources.getDisplayMetrics().getClass(), contextResources.getConfiguration().getClass()}).newInstance(new Object[]{assetManager, contextResources.getDisplayMetrics(), contextResources.getConfiguration()});
                        apkInfo = new ApkInfo();
                        apkInfo.resources = apkResources;
                        PackageManager packageManager = context.getPackageManager();
                        // Version data comes from the archive info, not the parsed package; when
                        // the archive info is null, versionName, versionCode and installState stay
                        // unset.
                        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, 1);
                        if (applicationInfo != null) {
                            // An icon id of 0 means the APK declares no icon, so the host app's
                            // own icon id is stored instead.
                            apkInfo.iconRes = (applicationInfo.icon != 0 ? applicationInfo.icon : R.drawable.icon);
                            String label;
                            // The label comes from the APK's label resource, then loadLabel, then
                            // the file name without its last extension (my.game.apk gives
                            // my.game); apkName then appends .apk.
                            if (applicationInfo.labelRes != 0) {
                                label = apkResources.getText(applicationInfo.labelRes).toString();
                            } else {
                                label = applicationInfo.loadLabel(packageManager).toString();
                                if ((label == null) || ("".equals(label))) {
                                    String fileName = file.getName();
                                    label = fileName.substring(0, fileName.lastIndexOf("."));
                                }
                            }
                            apkInfo.apkName = (label + ".apk");
                            apkInfo.packageName = applicationInfo.packageName;
                            if (archiveInfo != null) {
                                apkInfo.versionName = archiveInfo.versionName;
                                apkInfo.versionCode = archiveInfo.versionCode;
                                apkInfo.installState = getInstallState(packageManager, apkInfo.packageName, apkInfo.versionCode);
                                // State 2, a newer version than the installed one, leaves
                                // installed at its default value.
                                if (0 == apkInfo.installState) {
                                    apkInfo.installed = true;
                                } else if (1 == apkInfo.installState) {
                                    apkInfo.installed = false;
                                }
                            }
                            apkInfo.fileSize = file.length();
                            apkInfo.filePath = apkPath;
                        } else {
                            apkInfo = null;
                        }
                    }
                }
            } catch (Exception e) {
                // Any reflection or parsing failure, such as a hidden method that cannot be found,
                // ends here and yields null.
                StatLogger.logError(e);
                apkInfo = null;
            }
        }
        return apkInfo;
    }

    /**
     * Returns 0 if the package is installed at this or a newer version, 2 if the given version is newer
     * than the installed one, 1 if it is not installed.
     */
    private static int getInstallState(PackageManager packageManager, String packageName, int versionCode) {
        // Starts at 1 so that a lookup failure and a package name mismatch both report not
        // installed.
        int installState = 1;
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is not on the device, and the catch maps that
            // to 1.
            packageInfo = packageManager.getPackageInfo(packageName, 8192);
            String installedPackageName = packageInfo.packageName;
            int installedVersionCode = packageInfo.versionCode;

            // For example, an archive versionCode of 7 against an installed 5 gives 2, and against
            // an installed 7 or 9 gives 0, so an equal version counts as installed.
            if (packageName.equals(installedPackageName)) {
                if (versionCode > installedVersionCode) {
                    installState = 2;
                } else {
                    installState = 0;
                }
            }
        } catch (Exception ex) {
            installState = 1;
        }
        return installState;
    }

    /**
     * Builds archive-backed Resources the same way parseApkFile does, but without parsing the
     * package; returns null and logs if any reflective step fails.
     */
    public static Resources createApkResources(Context context, String apkPath) {
        Resources res;
        try {
            Class assetManagerClass = Class.forName("android.content.res.AssetManager");
            Object assetManager = assetManagerClass.newInstance();
            Method addAssetPath = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
            Object[] assetArgs = new Object[1];
            assetArgs[0] = apkPath;
            addAssetPath.invoke(assetManager, assetArgs);
            Resources contextRes = context.getResources();
            res = Resources.class.getConstructor(new Class[]{assetManager.getClass(), contextRes.getDisplayMetrics().getClass(), contextRes.getConfiguration().getClass()}).newInstance(new Object[]{assetManager, contextRes.getDisplayMetrics(), contextRes.getConfiguration()});
        } catch (Exception e) {
            StatLogger.logError(e);
            res = null;
        }
        return res;
    }
}
