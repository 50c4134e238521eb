/*
 * Singleton that decides when to ask the server for a new skin and then sends that request.
 * requestSkinUpdate checks the network, a daily window, the last result, an upgrade flag and a
 * daily counter, then calls requestNewSkinMsg. That method reports the version code of the skin
 * file already at skinPath. The reply goes to SkinRequestCallback, which may start
 * SkinDownloadTask, and SkinDownloadListener then writes skinPath and pendingSkin on this
 * instance. The request outcome those classes share is kept in prefs through saveRequestResult.
 */
package cn.brivovia.gamemanager.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.sns.base.loader.ApiRequestTask;
import cn.brivovia.sns.base.loader.TaskParams;

import java.text.ParseException;
import java.util.Date;

public class SkinManager {
    private static final String KEY_LAST_REQUEST_TIME = "prefs_last_request_skin_time";
    private static final String KEY_PRF_SKIN_CHECK_COUNT = "prefs_key_skin_check_count";
    private static final String KEY_PRF_SKIN_CHECK_RESULT = "prefs_last_request_skin_result";
    private static final String KEY_PRF_UPGRADE_STAT = "pref_key_has_stat_upgrade";
    private static final String URL_PATH = "/api/layout.theme.get";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SkinManager sInstance;
    /**
     * Destination of a verified download, and the file whose version code is sent with each
     * request.
     */
    public String skinPath = BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath()
            + "/skin.apk";
    /**
     * Set by SkinDownloadListener once a downloaded file passes the md5 check.
     */
    public SkinInfo pendingSkin;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }
        return sInstance;
    }

    private static boolean isDailyCheckDue() {
        boolean timeCheck = true;
        try {
            // Compares the stored last request time with now; a stored 0, meaning no request yet,
            // dates from the epoch and so is due. One or more days apart, as TimeFormatUtils
            // counts them, makes the check due and resets the daily count to 0. If the date helper
            // throws, the check is treated as not due.
            timeCheck = TimeFormatUtils.daysBetween(new Date(PrefManager.getInstance().getPrefs().getLong(KEY_LAST_REQUEST_TIME, 0L)), new Date()) >= 1L;
            if (timeCheck) {
                PrefManager.getInstance().getPrefs().putInt(KEY_PRF_SKIN_CHECK_COUNT, 0);
            }
        } catch (RuntimeException e) {
            StatLogger.error(e);
            timeCheck = false;
        }
        return timeCheck;
    }

    /**
     * Written by the callback, the task and the listener; false keeps the next startup check due
     * even within the same day.
     */
    public static void saveRequestResult(boolean success) {
        PrefManager.getInstance().getPrefs().putBoolean(KEY_PRF_SKIN_CHECK_RESULT, success);
    }

    /**
     * 启动时检查皮肤更新 <br/>
     * 每天重置检查次数，检查次数超过8次后不再检查
     */
    public final void requestSkinUpdate(boolean forceUpdate) {
        try {
            boolean canRequest = false;
            if (NetworkUtil.isNetworkAvailable()) {
                // A request is wanted when a day has passed, when the last attempt did not
                // succeed, or when the upgrade flag is set. isDailyCheckDue runs first in this
                // expression, so its reset of the count is seen by the read below.
                boolean onceCheck = (isDailyCheckDue() || !PrefManager.getInstance().getPrefs().getBoolean(KEY_PRF_SKIN_CHECK_RESULT, false)
                        || PrefManager.getInstance().getPrefs().getBoolean(KEY_PRF_UPGRADE_STAT, false));
                // Blocks only once the count exceeds 8. Starting from 0 this allows nine requests
                // a day; after the ninth the count is 9 and checks wait for the daily reset.
                boolean times = (PrefManager.getInstance().getPrefs().getInt(KEY_PRF_SKIN_CHECK_COUNT, 0) > 8);
                canRequest = onceCheck && !times;
            }
            // forceUpdate skips the network, day and count checks, yet still updates the time and
            // the count.
            if (canRequest || forceUpdate) {
                // 调用皮肤请求接口，进入请求回调
                requestNewSkinMsg();
                // 记录保存最后一次请求时间
                PrefManager.getInstance().getPrefs().putLong(KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
                // 记录保存更新次数
                int count = PrefManager.getInstance().getPrefs().getInt(KEY_PRF_SKIN_CHECK_COUNT, 0) + 1;
                PrefManager.getInstance().getPrefs().putInt(KEY_PRF_SKIN_CHECK_COUNT, count);
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
    }

    /**
     * 请求皮肤接口
     */
    private void requestNewSkinMsg() {
        int versionCode = 0;
        Context context = BrivoViaClientApplication.getInstance();
        // getPackageArchiveInfo returns null when no parsable package is at skinPath, so the
        // version code sent stays 0 until a skin has been saved.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            versionCode = info.versionCode;
        }
        TaskParams.TaskParamsBuilder builder = new TaskParams.TaskParamsBuilder()
                .setParams(TaskParams.builder().put("themeVersionCode", versionCode).toJson())
                .setHost(1);
        builder.params.apiHost = 1;
        TaskParams params = builder.setResultClass(SkinInfo.class).setUri(URL_PATH).build();
        new ApiRequestTask(params).requestWithBundleCallback(new SkinRequestCallback(this));
    }
}
