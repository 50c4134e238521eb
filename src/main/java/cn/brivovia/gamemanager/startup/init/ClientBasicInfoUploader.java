/*
 * Uploads client init info (the build string, the IMSI and an initState of 0, 1 or -1) through the
 * network dispatcher and reacts to the result. The three upload methods differ only in the
 * initState they store and send. That stored value decides which variant is sent again on a retry
 * or when connectivity returns. On success it schedules the next request time, records init
 * timestamps, marks device specs as posted for the activate variant, unregisters its network
 * listener and clears the singleton. On error it schedules the next time and, while connected,
 * posts a delayed retry.
 */
package cn.brivovia.gamemanager.startup.init;

import android.os.Bundle;

import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jiuyou.lt.R;

public final class ClientBasicInfoUploader implements NotificationListener, RequestManager.RequestListener {
    /**
     * Nulled after a successful upload, so the next getInstance builds a fresh uploader that
     * registers for network changes again.
     */
    public static ClientBasicInfoUploader instance = null;

    /**
     * Last variant sent: 0 basic, 1 activate, -1 loop; read by onNotify and UploadRetryTask to
     * repeat the same upload.
     */
    int initState;
    /**
     * Incremented by UploadRetryTask, reset to 0 on success and before a network-triggered
     * re-upload, and compared against 10 in onRequestError.
     */
    public int retryCount;

    public ClientBasicInfoUploader() {
        retryCount = 0;
        // The registration lasts until a successful upload unregisters this instance.
        Framework.getInstance().getNavigator().registerNotification("base_biz_network_state_changed", this);
    }

    public static ClientBasicInfoUploader getInstance() {
        if (instance == null) {
            instance = new ClientBasicInfoUploader();
        }
        return instance;
    }

    public final void uploadBasicInfo() {
        initState = 0;
        StatLogger.log("request uploadClientBasicInfo", new Object[0]);
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        PrefManager.getInstance().getPrefs();
        RequestHelper.clearCache();
        NetworkDispatcher.getInstance()
                .send(RequestFactory.createUploadInitInfoRequest(application.getString(R.string.build),
                        PhoneInfo.getImsi(), 0), this);
    }

    public final void uploadBasicInfoLoop() {
        initState = -1;
        StatLogger.log("request uploadClientBasicInfoLoop", new Object[0]);
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        PrefManager.getInstance().getPrefs();
        RequestHelper.clearCache();
        NetworkDispatcher.getInstance()
                .send(RequestFactory.createUploadInitInfoRequest(application.getString(R.string.build),
                        PhoneInfo.getImsi(), -1), this);
    }

    public final void uploadBasicInfoActivate() {
        initState = 1;
        StatLogger.log("request uploadClientBasicInfoActivate", new Object[0]);
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        PrefManager.getInstance().getPrefs();
        RequestHelper.clearCache();
        NetworkDispatcher.getInstance()
                .send(RequestFactory.createUploadInitInfoRequest(application.getString(R.string.build),
                        PhoneInfo.getImsi(), 1), this);
    }

    @Override
    public final void onNotify(Notification2 n) {
        if ("base_biz_network_state_changed".equals(n.id)) {
            StatLogger.log("network changed:", new Object[0]);
            StatLogger.log((new StringBuilder())
                    .append("state")
                    .append(PrefManager.getInstance().getPrefs().getBoolean("pref_posted_device_specs", false))
                    .toString(), new Object[0]);
            StatLogger.log((new StringBuilder())
                    .append("net")
                    .append(NetworkUtil.isConnected())
                    .toString(), new Object[0]);
            // Re-uploads only when connected and device specs are not yet marked posted. Any
            // initState other than 0 or 1 falls through to the loop variant.
            if (NetworkUtil.isConnected()) {
                if (!PrefManager.getInstance().getPrefs().getBoolean("pref_posted_device_specs", false)) {
                    // Resetting the count gives the network-triggered upload a fresh budget of
                    // delayed retries.
                    retryCount = 0;
                    StatLogger.log("network changed uploadInit:", new Object[0]);
                    if (initState == 0) {
                        uploadBasicInfo();
                    } else if (initState == 1) {
                        uploadBasicInfoActivate();
                    } else {
                        uploadBasicInfoLoop();
                    }
                }
            }
        }
    }

    /**
     * The delay is the server's delayUploadTime when data is present and nonzero; otherwise it is
     * one day (86400000 ms) plus ToastUtil.random(86400000). For example, a random value of
     * 3600000 gives now + 90000000 ms, 25 hours ahead.
     */
    private static void saveNextRequestTime(Bundle data) {
        long time = 0L;
        if (data != null) {
            time = data.getLong("delayUploadTime", 0L);
        }
        if (time == 0L) {
            time = ToastUtil.random(Integer.valueOf(86400000)).intValue() + 86400000;
        }
        PrefManager.getInstance().getPrefs()
                .putLong("prefs_key_upload_info_next_request_time", System.currentTimeMillis() + time);
    }

    /**
     * Returns 0 when no time has been saved yet.
     */
    public static long getNextRequestTime() {
        return PrefManager.getInstance().getPrefs().getLong("prefs_key_upload_info_next_request_time", 0L);
    }


    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only request type 8002 is handled; results for any other type are ignored.
        switch (request.getRequestType()) {
            case 8002:
                StatLogger.log((new StringBuilder())
                        .append("success initState:")
                        .append(initState)
                        .toString(), new Object[0]);
                saveNextRequestTime(resultData);
                long l = (new Date()).getTime();
                if (l != 0L) {
                    try {
                        Date date = new Date(l);
                        // Formatting and then parsing as "yyyy-MM-dd" truncates the time to local
                        // midnight, so the validity is that midnight plus 172800000 ms. An init at
                        // 15:30 is valid until 00:00 two days later.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String s = (formatter.format(date));
                        Date date2 = formatter.parse(s);
                        long l2 = date2.getTime();
                        PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
                        prefs.putLong("pref_init_time", l);
                        prefs.putLong("pref_init_time_valida", l2 + 172800000L);
                    } catch (ParseException exception1) {
                        StatLogger.logError(exception1);
                    }
                }
                // Only the activate variant sets this flag, and once it is set onNotify stops
                // re-uploading.
                if (initState == 1) {
                    PrefManager.getInstance().getPrefs().putBoolean("pref_posted_device_specs", true);
                }
                Framework.getInstance().getNavigator().unregisterNotification("base_biz_network_state_changed", this);
                retryCount = 0;
                instance = null;
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int subErrorCode, String msg) {
        switch (request.getRequestType()) {
            case 8002:
                StatLogger.log("uploadInit failed", new Object[0]);
                // The next request time is saved on failure as well as on success.
                saveNextRequestTime(resultData);
                // Retries after 10 s only while connected and with retryCount below 10.
                // UploadRetryTask raises the count, so at most 10 delayed retries follow each
                // reset.
                if (NetworkUtil.isConnected() && retryCount < 10) {
                    TaskExecutor.postDelayed(10000L, new UploadRetryTask(this));
                }
                break;
        }
    }
}
