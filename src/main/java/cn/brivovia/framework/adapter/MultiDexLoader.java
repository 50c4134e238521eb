/*
 * Installs a secondary dex, shipped as an asset, into the app's class loader. loadDex checks
 * whether the app was upgraded since the last run, copies the packed lib archive out of assets,
 * extracts classes.dex from it when needed and hands it to DexLoader.installDexes. An upgrade
 * forces the archive and the extracted files to be rebuilt; otherwise cached files are reused
 * while their recorded modification time still matches. Failures are reported to the stats
 * aggregator and end in a false result.
 */
package cn.brivovia.framework.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.framework.monitor.crash.DeviceInfo;
import cn.brivovia.genericframework.dexloader.CacheDirs;
import cn.brivovia.genericframework.dexloader.DexLoader;
import cn.brivovia.genericframework.util.hash.HashUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppPackageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化Dex
 */
public final class MultiDexLoader {
    private static MultiDexLoader instance;
    /**
     * Preference key holding the package lastUpdateTime seen on the previous run; checkAppUpgraded
     * compares the current time against it.
     */
    private static String upgradeFlagKey = "key_upgrade_flag";

    private MultiDexLoader() {
    }

    public static MultiDexLoader getInstance() {
        if (instance == null) {
            instance = new MultiDexLoader();
        }
        return instance;
    }

    /**
     * 加载Dex
     *
     * @return 是否加载成功
     */
    public static boolean loadDex(Context context) {
        // Returns true once the dex is installed, or when there is no class loader or lib file to
        // install: a build that packs every class into the main dex ships no lib asset. Any
        // throwable is reported, then a 3 s pause precedes false.
        try {
            long start = System.currentTimeMillis();
            // Must run before extractLibFile, because the upgrade flag decides whether cached
            // files are deleted; the check also stores the new time, so a second call in the same
            // run would report no upgrade.
            boolean isAppUpgraded = checkAppUpgraded(context);
            File libFile = extractLibFile(context, isAppUpgraded);
            if (libFile == null) {
                return true;
            }
            File localDir = CacheDirs.getCodeCacheDir(context, "lib");
            Log.i("DexLoader", "loadDex");

            if (Build.VERSION.SDK_INT < 4) {
                throw new RuntimeException("Multi dex installation failed. SDK "
                        + Build.VERSION.SDK_INT + " is unsupported. Min SDK version is 4.");
            }

            // If this block is skipped, the load time is still recorded and true is still
            // returned.
            if (context != null && libFile != null && libFile.exists()) {
                ClassLoader loader;
                try {
                    loader = context.getClassLoader();
                } catch (RuntimeException e) {
                    Log.e("DexLoader", "context getClassLoader fail!");
                    throw e;
                }
                if (loader != null) {
                    File dexFile = new File(localDir, "classes.dex");

                    File optDir = new File(localDir, "code_cache");

                    optDir.mkdirs();
                    File optFile = new File(optDir, "classes.dex");

                    // After an upgrade, both the extracted dex and its optimised copy are removed
                    // so they are rebuilt from the new archive.
                    if (isAppUpgraded) {
                        if (dexFile.exists()) {
                            dexFile.delete();
                        }
                        if (optFile.exists()) {
                            optFile.delete();
                        }
                    }

                    // With no optimised dex present, extraction always runs; otherwise the
                    // extracted dex is reused only if its stored timestamp still matches.
                    boolean needUnZip = !optFile.exists();
                    if (needUnZip) {
                        DexLoader.extractDexFile(libFile, dexFile);
                        DexLoader.saveLastModified(context, dexFile);
                    } else {
                        boolean needCopy;
                        if (!dexFile.exists()) {
                            needCopy = true;
                        } else {
                            String md5 = HashUtil.hashFile(dexFile.getAbsolutePath());
                            // The stored timestamp is looked up under the file's hash, so changed
                            // content finds no entry and reads 0; multi-process mode is added from
                            // API 11 on.
                            long lastModify = context.getSharedPreferences(context.getPackageName(),
                                    Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE :
                                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                                    .getLong(md5, 0);

                            // Example: stored 0 means no record, so copy; stored 1700 with
                            // lastModified 1700 means reuse; stored 1700 with lastModified 1800
                            // means copy again.
                            if (lastModify == 0) {
                                needCopy = true;
                            } else {
                                if (lastModify == dexFile.lastModified()) {
                                    needCopy = false;
                                } else {
                                    needCopy = true;
                                }
                            }
                        }

                        if (needCopy) {
                            DexLoader.extractDexFile(libFile, dexFile);
                            DexLoader.saveLastModified(context, dexFile);
                        }
                    }

                    List<File> extraFiles = new ArrayList<File>();
                    extraFiles.add(dexFile);
                    DexLoader.installDexes(loader, optDir, extraFiles);
                }
            }
            StatAggregator.getInstance().addStat("DynamicLoadTime", String.valueOf(System.currentTimeMillis() - start));
            return true;
        } catch (Throwable e) {
            String remark = e.getMessage();
            String type;

            // Known extraction and install failures, such as the getDexLibFile fail thrown by
            // extractLibFile, are classed as ioe and keep their message as the remark. Anything
            // else is classed as other and gets the cause text, when there is one, plus the top
            // stack frame.
            if (!TextUtils.isEmpty(remark)
                    && (remark.contains("extract fail")
                    || remark.contains("getDexLibFile fail")
                    || remark.contains("installDexes fail")
                    || remark.contains("unzipClassdex fail")
                    || remark.contains("extractDexFile fail"))) {
                type = "ioe";
            } else {
                if (e.getCause() != null) {
                    remark = e.getCause().toString().trim();
                }
                remark += "," + e.getStackTrace()[0].toString().trim();
                type = "other";
            }
            long availRom = DeviceInfo.getAvailableRom();
            StatAggregator.getInstance().sendStatsRequest("[\"dex_err" + '`' + type + ":"
                    + remark + '`' + availRom + '`' + "=1\"]", null);
        }
        // Reached only after a failure, since the try block returns true on every path that
        // completes.
        try {
            Thread.sleep(3000);
            return false;
        } catch (InterruptedException ignored) {
            return false;
        }
    }

    /**
     * 将assets中的lib拷贝到本地
     *
     * @param context       Context
     * @param isAppUpgraded 是否升级过，升级过则删除老版本的lib文件
     * @return File, or null when no lib asset is packaged
     * @throws Exception 拷贝失败
     */
    private static File extractLibFile(Context context, boolean isAppUpgraded) throws Exception {
        // The cached archive is lib/libs.zip under the code cache; without an upgrade, an existing
        // copy is returned at once with no size check.
        File localDir = CacheDirs.getCodeCacheDir(context, "lib");
        File localFile = new File(localDir, "libs.zip");
        // On upgrade the old archive is deleted along with any dex files beside it, and the asset
        // is then copied afresh; the dex files are only removed when the archive itself existed.
        if (isAppUpgraded) {
            if (localFile.exists()) {
                localFile.delete();
                if (localDir.exists() && localDir.isDirectory()) {
                    //删除老的 classes.dex
                    File oldFile = new File(localDir, "classes" + ".dex");
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }

                    String lastPath = localDir.getPath() + File.separator + "opt"
                            + File.separator + "classes.dex";

                    oldFile = new File(lastPath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }
            }
        } else {
            if (localFile.exists()) {
                return localFile;
            }
        }
        AssetManager am = context.getAssets();
        InputStream open = null;
        try {
            try {
                // A null result from here makes loadDex return true without installing anything.
                open = am.open("dl/lib/libs.apk");
            } catch (FileNotFoundException e) {
                // No secondary dex is packaged.
                return null;
            }
            if (open == null) {
                return null;
            }
            // Copies only when the cached file's length differs from the asset's available()
            // count; a missing file has length 0, so it is copied unless the asset is empty.
            if (localFile.length() != open.available()) {
                FileOutputStream fos = new FileOutputStream(localFile);
                byte[] buff = new byte[4096];
                int readed = 0;

                while (true) {
                    readed = open.read(buff);
                    if (readed == -1) {
                        break;
                    }
                    fos.write(buff, 0, readed);
                }
                fos.close();
            }
            return localFile;
        } catch (IOException e) {
            // A partly written archive is deleted so the next run does not reuse it, and the
            // failure is rethrown with the getDexLibFile fail text that loadDex classes as ioe.
            if (localFile.exists()) {
                localFile.delete();
            }
            Log.e("DynamicLibLoader", "getDexLibFile fail");
            throw new Exception("getDexLibFile fail", e);

        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 检查app是否升级过
     *
     * @param context
     * @return true 升级过了， false 没有升级
     */
    private static boolean checkAppUpgraded(Context context) {
        // Defaults to true, so a missing package info or any exception counts as an upgrade and
        // forces the cached files to be rebuilt.
        boolean upgraded = true;
        try {
            PackageInfo packageInfo = AppPackageUtils.getSelfPackageInfo(context);
            if (packageInfo != null) {
                SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                long lastUpgradeTime = sp.getLong(upgradeFlagKey, -1);
                // Example: on the first run the stored default is -1, which differs from any real
                // lastUpdateTime, so upgraded is true; a later run with the same time returns
                // false.
                upgraded = (lastUpgradeTime != packageInfo.lastUpdateTime);
                if (upgraded) {
                    sp.edit().putLong(upgradeFlagKey, packageInfo.lastUpdateTime).commit();
                }
            }
        } catch (Exception e) {
        }
        return upgraded;
    }

}
