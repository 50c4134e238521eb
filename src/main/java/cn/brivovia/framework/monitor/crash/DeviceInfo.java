/*
 * Collects device and app details for crash reports. getDeviceInfo builds a text block and
 * getDeviceInfoMap a key-value map that CrashManager adds as report headers; both reuse
 * getAvailableRom and getTotalRom for the data partition. getSnapshot wraps a dump for
 * CrashReporter, and isAppUpdated compares package times with a stored last start time.
 */
package cn.brivovia.framework.monitor.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.dump.DumpUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * crash 上传时收集手机硬件，软件信息
 */
public final class DeviceInfo {
    /**
     * A failing dump is logged and only the section title is returned.
     */
    public static String getSnapshot() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("==== snapshot ====\n");
            builder.append(DumpUtil.getDumpInfo());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return builder.toString();
    }

    /**
     * 获取crash报告要上传的设备信息
     *
     * @param context Context
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("==== Device Info ====\n");
        builder.append("UUID: ").append(AppUtils.getDeviceInfo()).append('\n');
        builder.append("Model: ").append(Build.MODEL).append('\n');
        builder.append("OS Version: ").append(Build.VERSION.RELEASE).append('\n');
        builder.append("SDK Version: ").append(Build.VERSION.SDK).append('\n');
        builder.append("Device Name: ").append(Build.DEVICE).append('\n');
        builder.append("Product Name: ").append(Build.PRODUCT).append('\n');
        builder.append("Display: ").append(Build.DISPLAY).append('\n');
        builder.append("Brand: ").append(Build.BRAND).append('\n');
        builder.append("-------------------------------\n");

        builder.append("Available ROM: ").append(getAvailableRom()).append('\n');
        builder.append("Total ROM: ").append(getTotalRom()).append('\n');
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
        } catch (Exception e) {
        }

        builder.append("Available RAM: ").append(mi.availMem).append('\n');

        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        builder.append("Screen Resolution: ").append(defaultDisplay.getWidth()).append('x').append(defaultDisplay.getHeight()).append('\n');
        return builder.toString();
    }

    public static HashMap<String, String> getDeviceInfoMap(Context context) {
        HashMap<String, String> res = new HashMap<String, String>();
        // Any failure reading the UUID, or an empty result, simply omits the UUID key.
        String uuid = null;
        try {
            uuid = AppUtils.getDeviceInfo();
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(uuid)) {
            res.put("UUID", uuid);
        }


        res.put("Model", Build.MODEL);
        res.put("OS Version", Build.VERSION.RELEASE);
        res.put("SDK Version", Build.VERSION.SDK);
        res.put("Device Name", Build.DEVICE);
        res.put("Product Name", Build.PRODUCT);
        res.put("Display", Build.DISPLAY);
        res.put("Brand", Build.BRAND);

        try {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (defaultDisplay != null) {
                int width = 0;
                int height = 0;
                // Below API 13 the deprecated width and height getters are used; from API 13 on
                // getSize fills a Point.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                    width = defaultDisplay.getWidth();
                    height = defaultDisplay.getHeight();
                } else {
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    width = point.x;
                    height = point.y;
                }
                // For example 1080 by 1920 becomes "1080x1920"; on failure the key is left out and
                // a warning logged.
                res.put("Screen Resolution", String.format("%dx%d", width, height));
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
        return res;
    }

    private static final String TAG = "AppInfoProvider";

    /**
     * Both ROM figures measure the path returned by Environment.getDataDirectory.
     */
    public static long getAvailableRom() {
        File path = Environment.getDataDirectory();
        return ToastUtil.getAvailableSpace(path.getPath());
    }

    @SuppressWarnings("deprecation")
    public static long getTotalRom() {
        File path = Environment.getDataDirectory();
        return ToastUtil.getStorageSize(path.getPath());
    }

    /**
     * 判断当前的应用是否刚刚被升级
     */
    public static boolean isAppUpdated(Context context) {
        boolean res = false;
        try {
            PackageInfo pinfo = AppPackageUtils.getSelfPackageInfo(context);
            if (pinfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // The stored start time is read and at once overwritten with now, so a second call
                // in the same run returns false since lastUpdateTime is then older than the stored
                // value.
                long appLastStartTime = PrefManager.getInstance().getPrefs().getLong("pre_key_crash_sdk_start_up_last_time_in_main", 0l);
                PrefManager.getInstance().getPrefs().putLong("pre_key_crash_sdk_start_up_last_time_in_main", (new Date()).getTime());

                // A fresh install has equal install and update times and gives false; an update
                // made after the last stored start gives true, as does any update when nothing was
                // stored, since the default is 0.
                if (pinfo.firstInstallTime != pinfo.lastUpdateTime && pinfo.lastUpdateTime > appLastStartTime) {
                    res = true;
                } else {
                    res = false;
                }
            }
        } catch (Exception e) {
        }
        return res;
    }
}
