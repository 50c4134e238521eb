/*
 * Holds the jank and ANR monitoring state that the other classes in this package read and update:
 * counters for the current window, flags from the native_jank dynamic config, and the detector.
 * scheduleJankStart queues JankStartRunnable on executor, which must be assigned first. That
 * runnable loads the counters, applies the config and, if enabled, queues registration. onNotify
 * reacts to config pushes that contain native_jank by re-reading the config and starting
 * monitoring the first time it is enabled.
 */
package cn.brivovia.framework.monitor.jank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jank监控功能
 *
 */
public final class JankMonitor implements NotificationListener {

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized JankMonitor getInstance() {
        if (instance == null) {
            instance = new JankMonitor();
        }
        return instance;
    }

    private static JankMonitor instance = null;

    /**
     * Passed to the detector when the ANR listener is registered.
     */
    public Context context;

    public ThreadPoolExecutor executor;

    public com.uc.crashsdk.jank.JankDetector detector = null;

    /**
     * Counters for the current one-day window, loaded from and saved to preferences by the
     * runnables. The caps are 5 for unJankCount and 100 for jankCount and anrCount.
     */
    int anrStackCount = 0;

    int unJankCount = 0;

    int jankCount = 0;

    int anrCount = 0;

    boolean paEnabled = false;

    boolean paLog = false;

    /**
     * Set once registration with the detector succeeds; it keeps listeners from being registered
     * twice.
     */
    public boolean paListenerRegistered = false;

    /**
     * Stall length in ms at or above which a jank counts as an ANR; it is also passed to
     * registerAnrListener and is overwritten by anrTime from the config.
     */
    int anrTimeoutMs = 5000;

    static final String KEY_JANK = "native_jank";

    public final void scheduleJankStart() {
        executor.execute(new JankStartRunnable(this));
    }

    @Override
    public final void onNotify(Notification2 notification) {
        Bundle bundle = notification.bundle;
        // The pushed JSON is only checked for the native_jank key; the values themselves are
        // re-read from DynamicConfigCenter.
        String jsonObject = bundle.getString("jsonObject");
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            if (jsonObject1.has(KEY_JANK)) {
                String config = DynamicConfigCenter.getInstance().getString(KEY_JANK);
                applyConfig(config);
                // 从未监听过，现在要进行监听
                if (!paListenerRegistered && paEnabled) {
                    scheduleJankStart();
                }
            }
        } catch (JSONException e) {
            StatLogger.error("JankFlex# onReceiveMessage " + "FLEX_PARAMS_KEY_JANK" + " JSONException:" + e);
        }
    }

    final void applyConfig(String jankConfig) {
        // An empty config leaves all fields unchanged. A parsed config resets missing keys to
        // their defaults, 0 for the flags and 5000 for anrTime, so {"isPAOn":1} enables monitoring
        // and also sets anrTimeoutMs back to 5000.
        if (!TextUtils.isEmpty(jankConfig)) {
            StatLogger.info("JankFlex#" + jankConfig);
            try {
                JSONObject jsonObject = new JSONObject(jankConfig);
                int jankPA = jsonObject.optInt("isPAOn", 0);
                paEnabled = jankPA > 0;
                int palog = jsonObject.optInt("isPALog", 0);
                paLog = palog > 0;
                anrTimeoutMs = jsonObject.optInt("anrTime", 5000);
            } catch (Exception e) {
                StatLogger.error("JankFlex# onReceiveMessage " + "FLEX_PARAMS_KEY_JANK" + " JSONException:" + e);
            }
        }
    }
}
