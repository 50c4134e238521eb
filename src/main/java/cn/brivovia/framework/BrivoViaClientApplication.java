/*
 * Sets up the application process. attachBaseContext records the start time, publishes the
 * instance and loads the extra dex files. If loading fails, it clears enabled and shows a tip, and
 * ToastDismissCallback kills the process when that tip is dismissed. onCreate runs InnerWrapper
 * only while enabled is true. InnerWrapper sets up crash reporting and stats, seeds the startup
 * stats with the two timing fields, then chooses the IM or engine initialisation by process.
 */
package cn.brivovia.framework;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.adapter.ForegroundRegistry;
import cn.brivovia.framework.adapter.MultiDexLoader;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.monitor.crash.CrashManager;
import cn.brivovia.framework.monitor.crash.CrashReporter;
import cn.brivovia.framework.monitor.foreground2.ForegroundMonitor;
import cn.brivovia.framework.monitor.crash3.CrashMonitor;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.annotations.Jni;

import jiuyou.lt.R;

public class BrivoViaClientApplication extends Application {
    /**
     * Milliseconds spent in attachBaseContext, measured from startTime.
     */
    public static long initDuration;
    private static BrivoViaClientApplication instance;
    private String appTag = "brivoviaApp";
    /**
     * Starts true and is cleared only when dex loading fails; onCreate then skips all
     * initialisation.
     */
    public static boolean enabled = true;
    public static long startTime;

    @Override // android.app.Application
    @TargetApi(9)
    public void onCreate() {
        super.onCreate();
        if (enabled) {
            this.new InnerWrapper().onCreate(this);
        }
    }

    @Override // android.app.Application
    protected void attachBaseContext(Context context) {
        // The pid is logged so each process's start can be told apart.
        Log.i("ModuleLoader", "pid:" + Process.myPid());
        super.attachBaseContext(context);
        startTime = System.currentTimeMillis();
        // getInstance returns non-null from this point on, and so does the account component's context.
        instance = this;
        AccountContext.applicationContext = this;
        MultiDexLoader.getInstance();
        if (!MultiDexLoader.loadDex(this)) {
            enabled = false;
            // The tip stays up for 5000 ms. Its dismiss callback ends the process, so this run
            // does not go on without its dex.
            this.new InnerWrapper4Tips().show(context, R.string.load_dex_err_tips, 5000);
        }
        initDuration = System.currentTimeMillis() - startTime;
    }

    public static BrivoViaClientApplication getInstance() {
        return instance;
    }

    @Jni
    class InnerWrapper {
        void onCreate(BrivoViaClientApplication brivoViaClientApplication) {
            // Only the core process reads the uuid at this point.
            if (ProcessIdentity.getInstance().isCoreProcess()) {
                ToastUtil.getUuid();
            }
            ForegroundMonitor foregroundMonitor = ForegroundMonitor.ForegroundMonitorHolder.getInstance();
            CrashReporter crashReporter = CrashReporter.getInstance();
            crashReporter.context = brivoViaClientApplication;
            // A controller set earlier is kept; the default crash manager is used only when none
            // is present.
            if (crashReporter.controller == null) {
                crashReporter.controller = CrashManager.getInstance();
            }
            boolean crashControllerReady;
            // A failed init leaves the monitors unset and the foreground monitor disabled. Only
            // the main process marks the reporter initialized.
            if (!crashReporter.controller.init(brivoViaClientApplication)) {
                StatLogger.logError("initCrash error.");
                crashControllerReady = false;
            } else {
                crashReporter.perfMonitor = ForegroundMonitor.ForegroundMonitorHolder.getInstance();
                crashReporter.crashStats = CrashMonitor.CrashMonitorHolder.getInstance();
                if (ProcessIdentity.getInstance().isMainProcess()) {
                    crashReporter.controller.setMainProcess();
                    crashReporter.initialized = true;
                }
                ForegroundRegistry.getInstance().register(crashReporter.perfMonitor);
                crashControllerReady = true;
            }
            foregroundMonitor.enabled = crashControllerReady;
            AppInitializer.initWaStat();
            StartupStats startupStats = StartupStats.getInstance();
            long appStartTime = BrivoViaClientApplication.startTime;
            // Values of zero or below count as unset, so a start time recorded earlier is kept.
            if (startupStats.startTime <= 0) {
                startupStats.startTime = appStartTime;
            }
            StartupStats startupStats2 = StartupStats.getInstance();
            long appInitDuration = BrivoViaClientApplication.initDuration;
            if (startupStats2.dynamicTime <= 0) {
                startupStats2.dynamicTime = appInitDuration;
            }
            if (ProcessIdentity.getInstance().isMainProcess()) {
                int detectMainActivityStart = AppInitializer.detectMainActivityStart();
                // 0 sets up the IM controller now, and 1 posts the IM init. Any other value sets
                // up the controller and also schedules the delayed init after 2000 ms, with false
                // as its flag.
                switch (detectMainActivityStart) {
                    case 0:
                        AppInitializer.initImController();
                        return;
                    case 1:
                        AppInitializer.postImInit();
                        return;
                    default:
                        AppInitializer.initImController();
                        AppInitializer.postDelayedInit(2000, false);
                        return;
                }
            } else {
                // Processes other than the main one get only the engine init.
                AppInitializer.initEngine();
            }
        }
    }

    @Jni
    class InnerWrapper4Tips {
        /**
         * messageResId is a string resource id and duration is in ms. The subtitle is empty.
         */
        public void show(Context context, int messageResId, int duration) {
            // A resource id with no matching string makes getString throw before any toast is
            // built.
            CustomToast makeTextWithSubtitle = CustomToast.makeTextWithSubtitle(context, context.getString(messageResId), "", duration);
            makeTextWithSubtitle.callback = new ToastDismissCallback(this);
            makeTextWithSubtitle.show();
        }
    }
}
