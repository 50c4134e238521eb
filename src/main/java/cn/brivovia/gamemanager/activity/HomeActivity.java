/*
 * Hosts the home screen and drives the follow-up work around startup. onCreate starts the engine
 * before the base class runs, publishes the activity through the static instance, and listens for
 * two framework notifications; onNotify answers them with an upgrade dialog or by moving the task
 * to the back. onResume reopens MainActivity whenever StartupState.isActive is false, and the
 * first focused window posts an InitCompleteTask. handleHomeShowComplete groups the jank monitor
 * start, the follow-data sync and the game-info refresh. The StartupState flags are cleared on
 * finish, on a finishing pause and on destroy, and onDestroy tears down the jank monitor that
 * startJankMonitor set up.
 */
package cn.brivovia.gamemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.framework.adapter.ValueHolder;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.monitor.jank.JankMonitor;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.module.alarm.AlarmTimeChecker;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.BackgroundInitTask;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.adapter.toast.ToastHandler;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.WindowUtil;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.share.tencent.SinaChannel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 应用主界面
 * 
 */
public class HomeActivity extends BaseActivityWrapper implements NotificationListener{
  
    /**
     * Set in onCreate and never cleared here, so getInstance returns the most recently created
     * home activity, even after it is destroyed, or null before the first onCreate.
     */
    private static HomeActivity instance;

    /**
     * Start of the current visible period in milliseconds; 0 means the time has already been
     * reported, so onPause reports each resume at most once.
     */
    private long lastResumeTime;

    /**
     * Stays null until startJankMonitor runs, and onDestroy checks for null so that an activity
     * which never showed skips the teardown.
     */
    JankMonitor monitor;

    // 初始化并启动卡顿监控
    static void startJankMonitor(HomeActivity activity) {
        // The null check makes repeated calls a no-op, so the shared monitor is configured and
        // registered once per activity.
        if (activity.monitor == null) {
            activity.monitor = JankMonitor.getInstance();
            JankMonitor jankMonitor = activity.monitor;
            jankMonitor.context = BrivoViaClientApplication.getInstance();
            Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", jankMonitor);
            // One worker thread with a queue of 15: a task submitted while the queue is full is
            // dropped without an error by DiscardPolicy.
            jankMonitor.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(15),
                    new ThreadPoolExecutor.DiscardPolicy());
            activity.monitor.scheduleJankStart();
        }
    }

    // 已登录且同步过关注数据时，重新同步
    static void syncFollowData() {
        // run() is called directly, so the background init work runs on the calling thread before
        // the sync check.
        BackgroundInitTask.getInstance().run();
        // The key is per account because the ucid is put in front of the suffix; a stored value of
        // -1 (the default) means this account has never synced.
        String key = AccountUtils.getUcid() + "last_sync_follow_time";
        long lastSyncTime = PrefManager.getInstance().getPrefs().getLong(key, -1L);
        if (AccountManager.getInstance() != null) {
            // Only a logged-in account that has synced at least once is re-synced; a first sync is
            // not started here.
            if (AccountManager.getInstance().isLoggedIn() && lastSyncTime != -1L) {
                StatLogger.debug("%s MainActivity onResume, start sync follow data", "Follow#");
                BridgeRequests.syncFollowedGames(false, true);
            }
        }
    }

    /** Work that waits until the home screen has shown. */
    static void handleHomeShowComplete(HomeActivity activity) {
        startJankMonitor(activity);
        syncFollowData();
        updateGameInfo();
    }

    /** Reports the start-up timings once they are all known. */
    static void sendStartupTime() {
        StartupStats.getInstance().scheduleReport();
    }

    /** Counts whether the user lets the app post notifications. */
    static void checkPushPrivilegedState() {
        boolean enabled = NotificationManagerCompat.from(BrivoViaClientApplication.getInstance()).areNotificationsEnabled();
        // Records 1 when notifications are enabled and 0 when they are not.
        StatAggregator.getInstance().addStat("push_privileged`" + (enabled ? 1 : 0));
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The engine is started before super.onCreate so that base-class setup can rely on it.
        AppInitializer.initEngine();
        super.onCreate(savedInstanceState);
        // getInstance only sees this activity from here on.
        instance = this;
        // Both registrations are removed in onPause only when the activity is finishing.
        environment.registerNotification("base_biz_show_version_info_message_box", this);
        environment.registerNotification("base_biz_move_task_to_back", this);
        // Clearing the window background leaves the content views as the only thing drawn behind
        // the page.
        getWindow().setBackgroundDrawable(null);
        WindowUtil.setupDecorView(getWindow().getDecorView());
        ToastHandler.getInstance().showPending(this);
    }

    @Override
    public void finish() {
        // The flags are reset here as well as in onPause and onDestroy, so a later onResume of any
        // home activity sends the user back through MainActivity.
        StartupState.isActive = false;
        StartupState.isIniting = false;
        super.finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        StartupState.isActive = false;
        StartupState.isIniting = false;
        if(monitor != null){
            JankMonitor jankMonitor = monitor;
            // The detector is stopped, reset and released only if its listener was registered; it
            // is set to null in both cases.
            if (jankMonitor.detector != null) {
                if (jankMonitor.paListenerRegistered) {
                    jankMonitor.detector.stop();
                    jankMonitor.detector.reset();
                    jankMonitor.detector.release();
                    jankMonitor.paListenerRegistered = false;
                }
                StatLogger.debug("Jank#stop", new Object[0]);
                jankMonitor.detector = null;
            }
            // Matches the registration made in startJankMonitor, and the monitor's context is
            // dropped so it no longer refers to the application after this activity is gone.
            Framework.getInstance().getNavigator().unregisterNotification("base_biz_flex_param_changes", jankMonitor);
            jankMonitor.context = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StatLogger.log("init#SaveInstanceState");
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        StatLogger.log("init#RestoreInstanceState");
        // A non-null bundle means the activity is being rebuilt, so the forum index fragment is
        // started again.
        if (savedInstanceState != null) {
            environment.startFragment(ForumIndexWebPageFragment.class.getName(), ForumIndexWebPageFragment.createArguments(), false, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the visible period that onPause turns into a network stat.
        lastResumeTime = System.currentTimeMillis();
        // While startup is not active, every resume goes through MainActivity instead of staying
        // here.
        if (!StartupState.isActive) {
            MainActivity.startMainActivity(this);            
        }    
    }

    // 启动顺序：onResume() --> onWindowFocusChanged(true) --> onPause
    @Override
    public void onWindowFocusChanged(boolean focused) {
        // isFirstShowHome is static and is never reset in this code, so InitCompleteTask is posted
        // once per process, not once per activity.
        if (focused && !StartupState.isFirstShowHome) {
            StartupState.isFirstShowHome = true;
            TaskExecutor.post(new InitCompleteTask(this));
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        
        // 上一个页面场景
        if (lastResumeTime > 0) {
            // Example: resumed at 10,000 ms and paused at 73,500 ms gives (73,500 − 10,000) / 1000
            // = 63 seconds, because integer division drops the fraction.
            NetworkType nt = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
            StatAggregator.getInstance().addStat("network`" + nt.typeName + "`" + nt.subTypeName + "`" + (System.currentTimeMillis() - lastResumeTime)/1000);
            // Zeroing the time stops a second onPause without a resume from reporting the same
            // period again.
            lastResumeTime = 0;
        }
        
        // onPause 不一定是finish
        if(isFinishing()){
            // Runs only when the pause ends the activity, so a pause for another screen keeps the
            // listeners and flags.
            Notification2 n = Notification2.create("base_biz_main_activity_finished");
            environment.sendNotification(n);
            PrefManager.getInstance();
            // Sets the HTML template task to check again.
            HtmlTemplateInitTask.getInstance().needsCheck = true;
            StartupState.isActive = false;
            StartupState.isIniting = false;
            environment.unregisterNotification("base_biz_show_version_info_message_box", this);
            environment.unregisterNotification("base_biz_move_task_to_back", this);
            Framework.getInstance().getNavigator().unregisterNotification("forum_message_count_changed", this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StatLogger.debug("#startup#"+this.toString(), new Object[0]);
        new WeiboResponseHandler(this);
        // The share result is read from each new intent this activity receives.
        SinaChannel.handleShareResult(intent);
        PrefManager.getInstance().getPrefs().putLong("pref_last_open_client", System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaChannel.onAuthActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification2 notification){
        if (notification.id.equals("base_biz_show_version_info_message_box")) {
            // 显示升级提示 MessageBox
            ValueHolder<String, MessageBoxDialog.ConfirmListener> valueHolder = (ValueHolder<String, MessageBoxDialog.ConfirmListener>)notification.bundle.getSerializable("show_version_info_arg");
            // The ValueHolder from the bundle supplies the message text (first) and the confirm
            // listener (second) for the download dialog.
            getActivityHelper().showDownloadConfirm(valueHolder.first, valueHolder.second, this);
        }
        else if (notification.id.equals("base_biz_move_task_to_back")) {
            // true lets the task go to the back even when this activity is not its root.
            moveTaskToBack(true);
        }
    }

    // 无缓存时全量加载游戏信息，否则超过间隔时间后更新
    static void updateGameInfo() {
        // A null list means nothing is loaded yet, so command 0 is sent to GameInfoExecutor over
        // IPC.
        if (PackageHelper.getInstance().getLoadedGames() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 0);
            IpcDispatcher.getInstance().send(GameInfoExecutor.class, null, bundle);
        } else if (AlarmTimeChecker.isTimeUp("pref_game_info_last_update_time", 300000L)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 1);
            IpcDispatcher.getInstance().send(GameInfoExecutor.class, null, bundle);
        }
    }
    
}
