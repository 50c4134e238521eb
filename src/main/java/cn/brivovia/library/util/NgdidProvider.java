/*
 * Returns the device id through a synchronized lookup chain. It tries the in-memory value, then
 * the pref_ngdid preference, then, in the main process only, NgdidCache after NgdidGenerator has
 * been given a context, package name and version name. A found id is saved to the preference and
 * the generator's fields are cleared. Otherwise an asynchronous request is started and the call
 * returns the empty value, so each later call retries until the id is saved.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.ngdid.NgdidCache;
import cn.brivovia.gamemanager.ngdid.NgdidGenerator;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 获取NGDID
 */
public final class NgdidProvider {
    private static String cachedNgdid = null;

    public static synchronized String getNgdid() {
        String ngdid = null;

        if (TextUtils.isEmpty(cachedNgdid)) {
            cachedNgdid = PrefManager.getInstance().getPrefs().getString("pref_ngdid", null);

            if (TextUtils.isEmpty(cachedNgdid)) {
                // Other processes never generate the id here and only see it once the preference
                // holds it.
                if (ProcessIdentity.getInstance().isMainProcess()) {
                    Context context = BrivoViaClientApplication.getInstance().getApplicationContext();

                    NgdidGenerator generator = NgdidGenerator.getInstance();
                    String appId = BrivoViaClientApplication.getInstance().getPackageName();
                    String versionName = AppUtils.getVersionName(context);
                    StatLogger.log("init", new Object[0]);
                    if (context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(versionName)) {
                        generator.context = context;
                        generator.packageName = appId;
                        generator.versionName = versionName;
                    }

                    // The cache is read only when the generator has a context, which the step
                    // above sets when all three values are present.
                    if (NgdidGenerator.getInstance().context != null) {
                        ngdid = NgdidCache.getInstance().getNgdid();
                    }
                    // Storing a null or empty result here sends the next call through the whole
                    // chain again.
                    cachedNgdid = ngdid;
                    if (TextUtils.isEmpty(ngdid)) {
                        long startTime = System.currentTimeMillis();
                        StatLogger.log("requestNGDID startTime=" + startTime, new Object[0]);
                        NgdidGenerator.getInstance().requestNgdid(new NgdidCallback(startTime));
                    } else {
                        StatLogger.log("NGDIDGenerator getNGDID=" + cachedNgdid, new Object[0]);
                        PrefManager.getInstance().getPrefs().putString("pref_ngdid", cachedNgdid);
                        NgdidGenerator finished = NgdidGenerator.getInstance();
                        StatLogger.log("uninit", new Object[0]);
                        finished.context = null;
                        finished.packageName = null;
                        finished.versionName = null;
                        finished.callback = null;
                    }
                }
            }
        }

        return cachedNgdid;
    }
}
