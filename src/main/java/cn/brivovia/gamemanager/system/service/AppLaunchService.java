package cn.brivovia.gamemanager.system.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * Follows whether the device is in use while the push service runs: the screen and time
 * broadcasts and the "AppLaunchServicePAUSE"/"AppLaunchServiceRESUME" actions pause and resume it.
 */
final class AppLaunchService {
    /** When the service was created. */
    static long sStartTime;

    final Context mContext;
    boolean mPaused;
    private boolean mRunning;

    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action) || "AppLaunchServicePAUSE".equals(action)) {
                mPaused = true;
            } else if ("android.intent.action.SCREEN_ON".equals(action) || "AppLaunchServiceRESUME".equals(action)) {
                mPaused = false;
            }
            StatLogger.logInfo("AppLaunch#%s paused=%s running=%s", action, mPaused, mRunning);
        }
    };

    AppLaunchService(Context context) {
        this.mContext = context;
    }

    void start() {
        mRunning = true;
    }

    void stop() {
        mRunning = false;
    }
}
