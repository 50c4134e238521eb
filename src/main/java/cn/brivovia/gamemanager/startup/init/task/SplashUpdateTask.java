/*
 * Startup task that owns the splash-related network requests and serves as the shared listener for
 * their results. onExecute registers for the follow-sync-complete notification and queues a
 * LaunchTimeCheckTask, and onFinish sends the coin-notification message. onRequestFinished
 * dispatches by request type: 1701 saves splash data through a SplashSaveTask, 8004 goes to
 * SplashDownloader, 8003 stores the launch upload time, and 2102 is passed on as search cache
 * data. Errors are ignored. The two splash request methods return early when splash is disabled.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.gamemanager.startup.splash.SplashResult;
import cn.brivovia.gamemanager.startup.splash.request.SplashParams;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.ToastUtil;

public final class SplashUpdateTask extends BaseInitTask implements NotificationListener, RequestManager.RequestFinishListener {

    private static SplashUpdateTask instance = null;

    public static SplashUpdateTask getInstance() {
        if (instance == null) {
            instance = new SplashUpdateTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context applicationContext) {
    }

    @Override
    protected final void onExecute(Context applicationContext) {
        // The listener is registered in execute rather than in onPrepare; once registered,
        // onNotify clears the isSyncingFollow flag set by LoginFollowSyncTask.
        Framework.getInstance().getNavigator().registerNotification("base_biz_sync_follow_complete", this);
        TaskExecutor.execute(new LaunchTimeCheckTask(this, TaskPriority.STARTUP, TaskPriorityLevel.HIGHER));
    }

    @Override
    protected final void onFinish(Context applicationContext) {
        Framework.getInstance().getNavigator().sendMessage("msg_update_coin_notification");
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 1701:
                // 缓存闪屏图信息
                if (resultData != null && !AppSettings.getInstance().splashDisabled) {
                    resultData.setClassLoader(SplashResult.class.getClassLoader());
                    SplashResult result = resultData
                            .getParcelable(SplashParams.KEY_RESULT);
                    TaskExecutor.execute(new SplashSaveTask(this, TaskPriority.SPLASH, TaskPriorityLevel.HIGHER, result));
                }
                break;
            case 8004:
                SplashDownloader.handleSplashList(resultData);
                break;
            case 8003:
                // The time is stored only when the upload finishes, so LaunchTimeCheckTask
                // measures from the last completed upload; a failed upload changes nothing because
                // onRequestError is empty.
                PrefManager.getInstance().getPrefs().putLong("pref_last_launch_time", System.currentTimeMillis());
                break;
            case 2102:
                Framework.getInstance().getNavigator().sendMessageSync("search_cache_recommend_keyword", resultData);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorBundle, int requestType, int errorNo, String errorMsg) {
        // do nothing
    }

    public final void requestDiscoveryData() {
        // The input keywords (2102) are one named part of a combined request.
        Request request = new Request(2102);
        request.setRequestPath("/combine");
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    public final void checkSplashUpdate(boolean force) {
        if (AppSettings.getInstance().splashDisabled) {
            return;
        }
        // Without force, the request goes out only while the stored check time is still 0; once
        // SplashSaveTask has stored one, checkSplashUpdate(false) returns at once, and only
        // force=true sends it again.
        if (!force && PrefManager.getInstance().getPrefs().getLong("pref_splahs_update_last_check_time", 0L) != 0L) {
            return;
        }
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        String channelId = ToastUtil.getChannelId(BrivoViaClientApplication.getInstance());
        Request request = new Request(1701);
        request.setRequestPath("/tclient/splashupdate.html");
        request.setCacheTime(300);
        request.setMemoryCacheEnabled(true);
        request.put(SplashParams.KEY_CHANNEL, channelId);
        dispatcher.sendRequest(request, this);
    }

    public final void requestSplashList() {
        if (AppSettings.getInstance().splashDisabled) {
            return;
        }
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(8004);
        request.setRequestPath("/api/client.basic.getSplashList");
        dispatcher.sendRequest(request, this);
    }

    public final void refreshSplashData() {
        // Because false is passed, the update check here runs only when no check time is stored
        // yet.
        checkSplashUpdate(false);
        SplashDownloader.refresh(false);
        requestSplashList();
    }

    @Override
    public final void onNotify(Notification2 notification) {
        // Only the sync-complete id clears the flag; other notifications are ignored.
        if ("base_biz_sync_follow_complete".equals(notification.id)) {
            StatLogger.log("Follow#sync follow data complete");
            KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", false);
        }
    }
}
