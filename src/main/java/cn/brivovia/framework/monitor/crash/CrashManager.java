/*
 * Wraps the crash SDK as a process-wide singleton behind CrashController. init builds the SDK
 * instance once with fixed log settings and the version info, loads the native library and
 * registers labels for native, Java and unexpected crashes. addReportHeaders then adds package,
 * device and web core details as header entries. Each remaining method forwards straight to the
 * SDK instance, so all of them need a successful init first.
 */
package cn.brivovia.framework.monitor.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.webcore.UCCoreLoader;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppEnv;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.AppUtils;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jiuyou.lt.R;

/**
 * 概述：crash SDK 管理
 */
public final class CrashManager implements CrashController {
    /**
     * Static, so the SDK instance is created at most once per process even if init runs again; a
     * later init only reloads the library and re-registers callbacks.
     */
    private static CrashApi crashApi = null;

    private CrashManager() {
    }

    /**
     * Holder class defers creating the singleton until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final CrashManager instance = new CrashManager();
    }

    public static CrashManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set by init and read by buildVersionInfo and addReportHeaders, so init must run before
     * either.
     */
    private Context context;

    /**
     * Tries the system library path first and falls back to an absolute path under the app data
     * dir; the SDK is told about the load only after one succeeds.
     */
    private static boolean loadCrashSo() {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();

        try {
            // Any Throwable, such as a link error, is swallowed here so the fallback path is
            // tried.
            System.loadLibrary("crashsdk");
            crashApi.crashSoLoaded();
            return true;
        } catch (Throwable e) {
        }


        try {
            System.load(AppEnv.dataDir + "/lib/armeabi/libcrashsdk.so");
            crashApi.crashSoLoaded();
            return true;
        } catch (Throwable e) {
            // Only the fallback failure is logged; false makes init report failure.
            StatLogger.warn(e);
            return false;
        }
    }

    @Override
    public final boolean init(Context context) {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        this.context = context;

        // On the first call this builds the SDK with CrashReporter as the callback client; context
        // must already be assigned because buildVersionInfo reads it.
        if (crashApi == null) {
            CustomInfo customInfo = new CustomInfo();
            customInfo.mCrashLogPrefix = "BrivoViaCrash";
            customInfo.mCrashLogsFolderName = "BrivoViaCrashlogs";
            customInfo.mTagFilesFolderName = "BrivoViaCrashlogs";
            customInfo.mUploadUcebuCrashLog = false;
            customInfo.mZipLog = true; // CrashSDK 内部是否进行 zip 压缩
            customInfo.mUnexpDelayMillSeconds = 30000;
            customInfo.mMaxCrashLogFilesCount = 50;
            crashApi = CrashApi.createInstance(context, customInfo, buildVersionInfo(),
                    CrashReporter.getInstance(), "", true, true, true);
        }
        // Guards against createInstance returning null, so the library load is never attempted
        // without an SDK instance.
        if (crashApi == null) {
            return false;
        }
        boolean load_so_result = loadCrashSo();
        if (!load_so_result) {
            return false;
        }
        // 注册info信息到crashsdk: 1 native, 16 java, 256 unexp
        crashApi.registerInfoCallback("brivovia jni crash:", 1);
        crashApi.registerInfoCallback("brivovia java crash:", 16);
        crashApi.registerInfoCallback("brivovia unexp crash:", 256);
        return true;
    }

    /**
     * A failure while reading the package info is logged and leaves mVersion unset; the build
     * sequence is read from resources regardless.
     */
    private VersionInfo buildVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();
        try {
            PackageInfo pi = AppPackageUtils.getSelfPackageInfo(context);
            if (pi != null) {
                versionInfo.mVersion = pi.versionName;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }

        versionInfo.mSubVersion = "realse";
        versionInfo.mBuildSeq = context.getString(R.string.build);
        return versionInfo;
    }

    /**
     * Skips silently when the SDK is absent or the map is null or empty; getPackageInfo returns
     * null when package info is missing, so that case adds no entries.
     */
    private static void addHeaders(HashMap<String, String> headers) {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();

        if (crashApi != null && headers != null && headers.size() > 0) {
            Set<String> set = headers.keySet();
            Iterator<String> iterator = set.iterator();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = headers.get(key);
                crashApi.addHeaderInfo(key, value);
            }
        }

    }


    /**
     * Each section is preceded by a title entry whose value is a newline, acting as a separator in
     * the report header.
     */
    @Override
    public final void addReportHeaders() {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();

        crashApi.addHeaderInfo("==== Package Info ====", "\n");
        addHeaders(getPackageInfo(context));
        crashApi.addHeaderInfo("==== Device Info ====", "\n");
        addHeaders(DeviceInfo.getDeviceInfoMap(context));
        crashApi.addHeaderInfo("==== u3core Info ====", "\n");
        CrashApi api = crashApi;
        UCCoreLoader.getInstance();
        // The four web core lines are joined into a single key with a newline value, so they
        // appear as one block.
        StringBuilder builder = new StringBuilder();
        builder.append("sdk version: ").append(UCCoreLoader.getVersionName()).append("\n");
        builder.append("sdk buildseq: ").append(UCCoreLoader.getBuildTime()).append("\n");
        builder.append("core version: ").append(UCCoreLoader.getCoreVersion()).append("\n");
        builder.append("core buildseq: ").append(UCCoreLoader.getCoreTime());
        api.addHeaderInfo(builder.toString(), "\n");
    }

    /**
     * Time holds the moment headers are registered, not when a crash happens.
     */
    private static HashMap<String, String> getPackageInfo(Context context) {
        PackageInfo info = AppPackageUtils
                .getSelfPackageInfo(context);
        if (info == null) {
            return null;
        }
        HashMap<String, String> res = new HashMap<String, String>();

        res.put("Time", new Date().toString());

        res.put("Pkg Name", info.packageName);
        res.put("Version Code", String.valueOf(info.versionCode));
        res.put("Channel ID: ", AppUtils.getChannelId(context));

        // From API 9 both install and update times come from PackageInfo; on older systems only
        // Last Update Time is set, from the APK file's modification time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            res.put("First Install Time", new Date(info.firstInstallTime)
                    .toString());
            res.put("Last Update Time", new Date(info.lastUpdateTime)
                    .toString());
        } else {
            File file = new File(info.applicationInfo.sourceDir);
            res.put("Last Update Time", new Date(file.lastModified())
                    .toString());
        }
        return res;
    }


    /**
     * This and the methods below forward to the SDK and need init to have created it.
     */
    @Override
    public final void setMainProcess() {
        crashApi.setMainProcess();
    }


    @Override
    public final void onExit() {
        crashApi.onExit();
    }


    @Override
    public final void setNewInstall() {
        crashApi.setNewInstall();
    }


    @Override
    public final int getLastExitType() {
        return crashApi.getLastExitType();
    }


    @Override
    public final void reportCrashStats() {
        crashApi.reportCrashStats();
    }


    @Override
    public final void setForeground(boolean isForeground) {
        crashApi.setForeground(isForeground);
    }

}
