/*
 * Runs the app's start-up. It builds the module framework once, starts the IM controller and
 * stats, and holds init tasks until start-up completes. When MainActivity launches, it chooses
 * between a remote splash, a default splash or replaying a pull-up intent, and on the first launch
 * it loads a skin. Static flags here and fields of StartupState carry state between these calls
 * and the two splash callbacks. initImController calls initEngine first, so the navigator exists
 * before any message is sent. onMainActivityLaunch ends by handing InitCompleteTask to the
 * delay-init flow, and the splash callbacks finish MainActivity by either replaying the pull-up
 * intent or opening the forum index page.
 */
package cn.brivovia.gamemanager.startup.init;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.account.login.util.ClientInfo;
import cn.brivovia.account.login.util.crypto.StringCipher;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.ControllerList;
import cn.brivovia.framework.adapter.FileVerifier;
import cn.brivovia.framework.adapter.ModuleListLoader;
import cn.brivovia.framework.adapter.ModuleLoadErrorHandler;
import cn.brivovia.framework.adapter.StatReporter;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.module.store.FileHashStore;
import cn.brivovia.gamemanager.skin.SkinManager;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.fragment.BaseSplashFragment;
import cn.brivovia.gamemanager.startup.init.flow.Condition;
import cn.brivovia.gamemanager.startup.init.flow.InitState;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.IpcInitManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.genericframework.basic.DefaultNavigator;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.MessageRouter;
import cn.brivovia.genericframework.basic.NotificationCenter;
import cn.brivovia.genericframework.basic.NotificationHandlerCallback;
import cn.brivovia.genericframework.module.ModuleHolder;
import cn.brivovia.genericframework.module.ModuleDescriptor;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleRegistry;
import cn.brivovia.genericframework.module2.FrameworkConfig;
import cn.brivovia.genericframework.module2.ModuleManager;
import cn.brivovia.genericframework.ui.FragmentNavigator;
import cn.brivovia.im.push.MessageBroker;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatDebugObserver;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStatState;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.storage.cache.StorageCacheListener;
import cn.brivovia.library.theme.loader.SkinLoader;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.WebViewInitState;

import com.alibaba.fastjson.JSON;
import com.wa.base.wa.adapter.WaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 初始化的管理类，主要管理初始
 *
 */
public class AppInitializer {
    /**
     * Set only at the end of initEngine, so later calls return early and the framework graph and
     * listeners are set up at most once per completed call.
     */
    private static boolean engineInited = false;
    /**
     * Set by initImController after its message is sent; guards against sending
     * "im_controller_init" twice.
     */
    private static boolean imInited = false;

    /**
     * Only markDelayInitDone sets it, and nothing in this class clears it.
     */
    private static boolean delayInitDone = false;

    public static boolean pendingFlag = false;
    public static ArrayList<Intent> pendingIntents = new ArrayList<>(2);
    /**
     * Filled by initModules: the value FileHashStore.load returns, and the milliseconds that call
     * took.
     */
    public static int moduleInitCount;
    public static long moduleInitTime;

    // 设置是否打开快传
    private static boolean quickDownloadEnabled;

    /**
     * Created lazily on the first queued task. Copy-on-write lets runQueuedInitTasks iterate a
     * snapshot while other threads add.
     */
    private static List<InitTask> initTasks;

    /**
     * Before start-up completes the task is stored and later run in insertion order. Afterwards it
     * is posted to TaskExecutor inside InitTaskRunnable, which ignores a null task.
     */
    public static void queueInitTask(InitTask task) {
        if (StartupState.initCompleted) {// 初始化已完成
            TaskExecutor.post(new InitTaskRunnable(task));
        } else {
            if (initTasks == null) {
                initTasks = new CopyOnWriteArrayList<>();
            }

            initTasks.add(task);
        }
    }

    /**
     * initCompleted is set before the loop, so any task queued from here on goes to TaskExecutor
     * instead of this list. Queued tasks run synchronously on the calling thread, then the list is
     * emptied.
     */
    public static void runQueuedInitTasks() {
        StartupState.initCompleted = true;
        if (initTasks != null && initTasks.size() > 0) {
            for (InitTask task : initTasks) {
                task.execute();
            }

            initTasks.clear();
        }
    }

    /**
     * On the first build it wires a ModuleRegistry, the framework ModuleManager, a
     * DefaultNavigator with a MessageRouter, a FragmentNavigator as UI controller and a
     * NotificationCenter. It then registers the modules and attaches the cache, exception and
     * stat-debug listeners and the MessageBroker context.
     */
    public static void initEngine() {
        if (engineInited) {
            return;
        }

        Context context = BrivoViaClientApplication.getInstance();

        ModuleManager moduleManager = ModuleManager.getInstance();
        moduleManager.context = context;

        Framework framework = Framework.getInstance();
        Framework.setSecurityPolicy(new FileVerifier());
        // If the framework is already marked initialized, the graph wiring is skipped but the
        // listeners below are still attached.
        if (!framework.initialized) {
            framework.initialized = true;
            // With a null context the initialized flag stays true, so no later call retries the
            // construction.
            if (context != null) {
                // The Handler built at 151 binds to the current thread's Looper, so this build
                // runs on the thread that checkMainThread checks.
                Framework.checkMainThread();
                ModuleManager.getInstance().context = context;
                framework.config = new ModuleRegistry();
                framework.moduleManager = new cn.brivovia.genericframework.basic.ModuleManager();

                DefaultNavigator navigator = new DefaultNavigator();
                MessageRouter router = new MessageRouter();
                navigator.router = router;
                navigator.context = context;
                // The router, navigator and framework ModuleManager reference each other, and all
                // of these links are set before any message is sent.
                router.environment = framework.moduleManager;
                framework.moduleManager.navigator = navigator;
                framework.moduleManager.config = framework.config;
                framework.moduleManager.router = router;

                FragmentNavigator fragmentNavigator = new FragmentNavigator();
                fragmentNavigator.environment = navigator;
                fragmentNavigator.moduleManager = framework.config;

                navigator.uiController = fragmentNavigator;

                NotificationCenter notificationCenter = new NotificationCenter();
                notificationCenter.handler = new Handler(new NotificationHandlerCallback(notificationCenter));
                navigator.notificationCenter = notificationCenter;

                framework.config.environment = framework.moduleManager;
                framework.config.uiConfig = fragmentNavigator;

                // The module list is read once the navigator exists: reading it may already report
                // stats, and the stats switch listens through the navigator.
                ModuleDescriptor[] modules = ModuleListLoader.loadModules(context, FrameworkConfig.moduleListName);
                // A null list from the loader becomes empty, so only the app's own ControllerList
                // gets registered.
                if (modules == null) {
                    modules = new ModuleDescriptor[0];
                }

                // Slot 0 holds a ControllerList whose module id is the package name, and the
                // loaded descriptors shift up by one. For example, 3 loaded modules give an array
                // of 4, with the loaded ones at indices 1 to 3.
                ModuleDescriptor[] allModules = new ModuleDescriptor[modules.length + 1];
                ModuleHolder controllerList = new ControllerList();
                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.id = context.getPackageName();
                controllerList.moduleInfo = moduleInfo;
                allModules[0] = controllerList;
                System.arraycopy(modules, 0, allModules, 1, modules.length);
                // The launcher message is sent synchronously, and only when registerModules
                // returns true.
                if (framework.config.registerModules(allModules)) {
                    navigator.sendMessageSync("fr_msg_launcher_invoke");
                }

            }
        }

        Framework.getInstance();
        Framework.setCacheListener(new StorageCacheListener());

        Framework.getInstance();
        Framework.addExceptionListener(new ModuleLoadErrorHandler());

        StatDebugObserver statThread = StatDebugObserver.getInstance();
        Framework.getInstance().getNavigator().registerNotification("base_biz_enable_debugging", statThread);

        // init MessageBroker
        MessageBroker.config().setContext(context).save();

        // Set last, so an exception above leaves it false. The next call then skips the graph,
        // since initialized is already true, but repeats the listener setup.
        engineInited = true;
    }

    /**
     * Times the hash load, e.g. a start of 1000 ms and an end of 1042 ms store 42 in
     * moduleInitTime.
     */
    public static void initModules() {
        long startTime = System.currentTimeMillis();
        moduleInitCount = FileHashStore.load(BrivoViaClientApplication.getInstance());
        moduleInitTime = System.currentTimeMillis() - startTime;
    }


    /**
     * initEngine runs first because the navigator that receives "im_controller_init" is built
     * there.
     */
    public static void initImController() {
        if (imInited) {
            return;
        }

        AppInitializer.initEngine();

        Framework.getInstance().getNavigator().sendMessage("im_controller_init");

        initFavoriteWebEvent();

        imInited = true;
    }

    /**
     * Moves IM init onto the main looper, so initEngine's NotificationCenter Handler is bound to
     * the main thread.
     */
    public static void postImInit() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable initImRunnable = new InitImRunnable();

        handler.post(initImRunnable);
    }

    /**
     * Does nothing once DelayInitTaskFlow is initialized. Otherwise, after delay ms,
     * DelayedInitRunnable calls runDelayedInit, and force skips its check on MainActivity.
     */
    public static void postDelayedInit(long delay, boolean force) {
        if (DelayInitTaskFlow.isInitialized()) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new DelayedInitRunnable(force);
        handler.postDelayed(runnable, delay);
    }

    public static void runDelayedInit() {
        // The check is repeated because the flow may have initialized during the delay; DELAY_INIT
        // is sent with no bundle.
        if (!DelayInitTaskFlow.isInitialized()) {
            Framework.getInstance().getNavigator().sendMessage("DELAY_INIT", (Bundle) null);
        }
    }

    public static boolean isDelayInitDone() {
        return delayInitDone;
    }

    public static void markDelayInitDone() {
        delayInitDone = true;
    }

    public static boolean isImInited() {
        return imInited;
    }

    public static void initWaStat() {
        ProcessIdentity identity = ProcessIdentity.getInstance();
        // Only the main or core process starts Wa stats.
        if (!identity.isMainProcess() && !identity.isCoreProcess()) {
            return;
        }

        try {
            // Any throwable from initImpl is swallowed, so start-up continues without Wa stats.
            WaApplication.initImpl(BrivoViaClientApplication.getInstance(), new WaStatState());
        } catch (Throwable throwable) {
        }
    }


    /**
     * 通过打印主线程消息队列判断进程是否由启动 MainActivity 拉起：
     * 1 表示是，2 表示首条消息为其他内容，0 表示未判断出
     */
    public static int detectMainActivityStart() {
        long startTime = System.currentTimeMillis();

        // A one-element array lets StartMessagePrinter write the verdict back.
        final int[] result = {0};
        // The no-arg Handler binds to the calling thread's Looper, and dump prints that looper's
        // queued messages line by line through the printer.
        Handler handler = new Handler();

        result[0] = 0;

        try {
            // Exceptions from dump are ignored, leaving whatever value the printer had set, 0 by
            // default.
            handler.dump(new StartMessagePrinter(result), "v");
        } catch (Exception exception) {

        }

        Log.d("init_time#", "isStartMainProcessViaActivity res[0]:" + result[0] + " time:" + (System.currentTimeMillis() - startTime) + " cur_time:" + (System.currentTimeMillis() - BrivoViaClientApplication.startTime));
        return result[0];
    }

    public static void onMainActivityLaunch(MainActivity mainActivity, Intent intent) {
        // The start-up path is active from here; HomeActivity starts MainActivity again while it
        // is not.
        StartupState.isActive = true;
        quickDownloadEnabled = ToastUtil.isQuickDownloadOn();

        // forceSplash also makes pullUp true, so a forced splash always ends up in the
        // DEFAULT_SPLASH branch below.
        boolean forceSplash = quickDownloadEnabled || SplashDownloader.needsForceSplash() || ToastUtil.needsSplash(intent);

        boolean hasPullUpData = ToastUtil.hasPullUpData(intent);

        boolean pullUp = forceSplash || ToastUtil.isExternalLaunch(intent) || ToastUtil.hasPendingPullUp();
        StartupState.pendingPullUp = pullUp;
        // Taken only on a relaunch without a forced splash, so the inner check at 297 always holds
        // here.
        if (StartupState.mainActivityLaunched && !forceSplash) {
            if (StartupState.mainActivityLaunched) {
                // On a relaunch carrying pull-up work, the intent is replayed and this
                // MainActivity closes without animation.
                if (pullUp || hasPullUpData) {
                    // 进入主界面时，再次拉一遍
                    handlePullUpIntent(intent);

                    if (mainActivity instanceof MainActivity) {
                        mainActivity.overridePendingTransition(0, 0);
                        mainActivity.finish();
                    }
                }

                // A relaunch that arrives while the splash is still showing sets pullUpHandled, so
                // the splash callbacks skip the forum page. It returns before InitCompleteTask is
                // scheduled.
                if (StartupState.splashShowing && StartupState.pendingPullUp) {
                    StartupState.pullUpHandled = true;
                    StartupState.forcePullUp = true;
                    return;
                }
            }
        } else {
            boolean defaultSplashOnly = SplashDownloader.shouldUseDefaultSplash();

            boolean isSplash = SplashDownloader.hasRemoteSplash();

            // A remote splash is shown only when one exists, the default splash isn't required and
            // there is no pull-up. Every other case falls to the default splash.
            if (isSplash && !defaultSplashOnly && !pullUp) {
                // 开启启动页
                if (isSplash) {
                    StartupState.splashShowing = true;
                    MainActivity.showSplash(mainActivity, "REMOTE_SPLASH");
                }
            } else {
                // 默认启动页
                StartupState.splashShowing = true;
                MainActivity.showSplash(mainActivity, "DEFAULT_SPLASH");
            }
        }

        // One-time setup for the first MainActivity launch in this process.
        if (!StartupState.mainActivityLaunched) {
            StartupState.mainActivityLaunched = true;
            ToastUtil.initLaunchState();

            boolean skinValid = false;
            SkinManager skinManager = SkinManager.getInstance();
            // A skin already held by SkinManager is reused. Otherwise the stored string is
            // decrypted and parsed, and a null result at either step leaves pendingSkin null.
            if (skinManager.pendingSkin == null) {
                String skinJson = PrefManager.getInstance().getPrefs().getString("prefs_skin_info", null);
                if (skinJson != null) {
                    skinJson = StringCipher.decrypt(skinJson, "skin1234");
                }
                if (skinJson != null) {
                    skinManager.pendingSkin = JSON.parseObject(skinJson, SkinInfo.class);
                }
            }

            SkinInfo skinInfo = skinManager.pendingSkin;
            // Validity depends on which of the start and end times are set, giving four cases.
            if (skinInfo != null) {
                String start = skinInfo.getStartTime();
                String end = skinInfo.getEndTime();
                boolean startEmpty = TextUtils.isEmpty(start);
                boolean endEmpty = TextUtils.isEmpty(end);
                if (startEmpty && endEmpty) {
                    // 未设置起止时间时一直有效
                    skinValid = true;
                } else if (!startEmpty && endEmpty) {
                    // Only the start is set, so TimeFormatUtils.isAfterNow(start) decides.
                    skinValid = TimeFormatUtils.isAfterNow(start);
                } else if (startEmpty && !endEmpty) {
                    // Only the end is set, so TimeFormatUtils.isBeforeNow(end) decides.
                    skinValid = TimeFormatUtils.isBeforeNow(end);
                } else {
                    skinValid = TimeFormatUtils.isWithinPeriod(start, end);
                }
            }
            // A pending skin that isn't valid stays in SkinManager but is not loaded.
            if (skinValid) {
                SkinLoader.load(BrivoViaClientApplication.getInstance());
            }

            PrefManager.getInstance().getPrefs().putLong("pref_last_open_client", System.currentTimeMillis());
        }

        InitTask initTask = new InitCompleteTask();
        Condition condition = InitTaskFlow.ipcReadyCondition;
        DelayInitTaskFlow delayInitTaskFlow = DelayInitTaskFlow.getInstance();

        InitState initState = delayInitTaskFlow.getStatus();
        // If the delay flow is running or done, the task goes straight to TaskExecutor at higher
        // background priority. Otherwise it joins the flow, gated on ipcReadyCondition with the
        // same 5 and 2 that NormalInitFlow uses.
        if (initState == InitState.INITING || initState == InitState.INITED) {
            TaskExecutor.execute(new DelayInitStepTask(delayInitTaskFlow, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, initTask));
        } else {
            delayInitTaskFlow.addTask(null, initTask, condition, 5, 2);
        }
    }

    public static void initFavoriteWebEvent() {
        ProcessIdentity pi = ProcessIdentity.getInstance();
        // Only the main or core process continues.
        if (!pi.isMainProcess() && !pi.isCoreProcess()) {
            return;
        }

        StartupStats startupStats = StartupStats.getInstance();
        long duration = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        // Only the first call records the time, e.g. a startTime of 1000 and a now of 1350 store
        // 350, and later calls keep 350.
        if (startupStats.initStartTime <= 0) {
            startupStats.initStartTime = duration;
        }

        IpcInitManager initManager = IpcInitManager.getInstance();
        ProcessIdentity processIdentity = ProcessIdentity.getInstance();
        if (processIdentity.isMainProcess() || processIdentity.isCoreProcess()) {
            Framework.getInstance();
            Framework.setStatListener(new StatReporter());
        }

        // When WebViewInitState.isPending() is true, IpcInitManager waits for the favorite-info
        // notification and the pending state is reset. Otherwise initIpc runs right away.
        boolean isIpcReady = WebViewInitState.isPending();
        if (isIpcReady) {
            Framework.getInstance().getNavigator().registerNotification("base_biz_webview_event_set_favorite_info", initManager);
            WebViewInitState.reset();
        } else {
            initManager.initIpc();
        }
    }


    public static void handlePullUpIntent(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", intent);
        // Sent synchronously, so the handlers finish before SplashDownloader.onPullUpHandled runs.
        Framework.getInstance().getNavigator().sendMessageSync("handle_pull_up", bundle);

        SplashDownloader.onPullUpHandled();

        // Uses the flag from the last onMainActivityLaunch; it is false before any launch.
        if (quickDownloadEnabled) {
            // 快传开启
            Framework.getInstance().getNavigator().sendMessageSync("handle_quick_download", (Bundle) null);
        }
    }

    public static void postAppStartComplete() {
        TaskExecutor.execute(new BackgroundLoginTask(AppInitializer.class, TaskPriority.BACKGROUND));
    }

    public static void reportStartupStats() {
        // Activation is counted once: with neither the activate nor the upgrade flag set, the
        // activate and baseinformation keys are counted and both flags are stored.
        boolean hasStatUpgrade = PrefManager.getInstance().getPrefs().getBoolean("pref_key_has_stat_upgrade", false);
        if (!PrefManager.getInstance().getPrefs().getBoolean("pref_key_has_stat_activate", false)
                && !hasStatUpgrade) {
            String mid = ClientInfo.getMid(BrivoViaClientApplication.getInstance());
            String vCode = ClientInfo.getVersionCode();
            String chanel = ClientInfo.getChannel(BrivoViaClientApplication.getInstance());
            // Keys are backtick-joined fields, e.g. "activate`" followed by mid, version code and
            // channel.
            StatAggregator.getInstance().incrementCount("activate`" + mid + "`" + vCode + "`" + chanel);
            StatAggregator.getInstance().incrementCount("baseinformation`" + Build.MODEL + "`" + Build.VERSION.RELEASE + "`" + ToastUtil.getDeviceInfo(BrivoViaClientApplication.getInstance()));

            PrefManager.getInstance().getPrefs().putBoolean("pref_key_has_stat_activate", true);
            PrefManager.getInstance().getPrefs().putBoolean("pref_key_is_activate_user", true);
        }

        // After an upgrade the user is no longer marked as an activate user.
        if (hasStatUpgrade) {
            PrefManager.getInstance().getPrefs().putBoolean("pref_key_is_activate_user", false);
        }

        // The device-spec upload repeats on each call until pref_posted_device_specs is stored.
        if (!PrefManager.getInstance().getPrefs().getBoolean("pref_posted_device_specs", false)) {
            ClientBasicInfoUploader.getInstance().uploadBasicInfoActivate();
        }

        // The startup count and the backup stat are recorded on every call.
        StatAggregator.getInstance().incrementCount("startup` " + ClientInfo.getVersionCode() + "``");
        StatAggregator.getInstance().addStat("startup_backup_stat", "case3");

        // Defaults to 0 when no push time was stored.
        long lastPushTime = PrefManager.getInstance().getPrefs().getLong("notifications_push_last_time", 0L);
        if (!ToastUtil.isToday(lastPushTime)) {
            StatLogger.debug("UserGuide#broadcastForNotificationPushService NOTIFICATION_FORCE_PUSH_TYPE", new Object[0]);
            Intent intent = new Intent();
            intent.setAction("cn.brivovia.gamemanager.notifications.push.force");
            BrivoViaClientApplication.getInstance().sendBroadcast(intent);
        }

        WaEventKey event = WaEventKey.forAction("wa_startup");
        event.putSanitized("pos", "main");
        WaStats.statCount("forced", event);
    }

    public static boolean isBroughtToFront(Intent intent) {
        // True only for a non-null intent carrying FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, as when
        // the app is opened from recents.
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    public static boolean isQuickDownloadEnabled() {
        return quickDownloadEnabled;
    }

    /**
     * Completes the splash. A pending pull-up, unless launched from history, is replayed and the
     * activity is finished. Otherwise the forum index opens, unless a relaunch already handled the
     * pull-up.
     */
    public static final class SplashFinishListener implements BaseSplashFragment.SplashCallback {

        private MainActivity activity;

        public SplashFinishListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSplashFinished() {
            Intent intent = activity.getIntent();
            // A launch from recents carries the old intent, so its pull-up is not replayed again.
            if (StartupState.pendingPullUp && !AppInitializer.isBroughtToFront(intent)) {
                StartupState.pullUpFromSplash = true;

                AppInitializer.handlePullUpIntent(intent);
                StartupState.pendingPullUp = false;

                if (activity instanceof MainActivity) {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }
            } else {
                // The flag set at 309 during a relaunch is consumed once here, and the forum page
                // is not opened.
                if (StartupState.pullUpHandled) {
                    StartupState.pullUpHandled = false;
                    StartupState.splashShowing = false;
                    return;
                }
                Bundle bundle = ForumIndexWebPageFragment.createArguments();
                Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 2);
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
            // Cleared on the pull-up and forum paths; the early return above clears it itself.
            StartupState.splashShowing = false;
        }
    }

    /**
     * Like the else branch of SplashFinishListener, but it clears splashShowing first and ignores
     * any pending pull-up.
     */
    public static final class SplashSkipListener implements BaseSplashFragment.SplashCallback {

        private MainActivity activity;

        public SplashSkipListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSplashFinished() {
            StartupState.splashShowing = false;
            if (StartupState.pullUpHandled) {
                StartupState.pullUpHandled = false;
                return;
            }
            Bundle bundle = ForumIndexWebPageFragment.createArguments();
            Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 2);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }
}
