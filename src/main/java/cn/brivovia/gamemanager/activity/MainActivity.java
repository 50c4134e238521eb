/*
 * Entry activity that shows the splash screen and hands each launch intent to AppInitializer.
 * onCreate and onNewIntent pass the intent to AppInitializer.onMainActivityLaunch. Afterwards
 * onCreate finishes an instance that is not the task root while no startup init is running.
 * showSplash puts one splash fragment into the content view, choosing the remote or the local one
 * by name, and the static resumed flag records that any instance has reached onResume.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.fragment.BaseSplashFragment;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.gamemanager.startup.fragment.SplashFragment;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;

/**
 * 启动入口，负责显示闪屏页面
 * 
 */
public class MainActivity extends FragmentActivity {
    
    /**
     * Static and never reset here, so it stays true for the rest of the process once any instance
     * resumes.
     */
    private static boolean resumed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.onMainActivityLaunch(this, getIntent());
        // An extra copy started on top of an existing task closes itself unless startup init is
        // running.
        if (!StartupState.isIniting && !this.isTaskRoot()) {
            finish();
        }        
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A new StatInitTask is run on every resume, not only the first.
        TaskExecutor.execute(new StatInitTask(this));
    }
    
    public static boolean hasResumed() {
        return resumed;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       // Failures from a relaunch are logged rather than thrown, so a bad intent does not crash
       // the running activity.
       try {
           AppInitializer.onMainActivityLaunch(this, intent);
       } catch (Exception e) {
           StatLogger.error(e);
       }
    }

    /**
     * 显示splashFragment
     */
    public static void showSplash(MainActivity activity, String fragmentName) {
        if (activity != null) {
            FragmentManager fManager = activity.getSupportFragmentManager();
            BaseSplashFragment frag = null;
            // "REMOTE_SPLASH" gets the remote splash with a skip listener; any other name,
            // including null, gets the local splash with a finish listener.
            if ("REMOTE_SPLASH".equals(fragmentName)) {
                frag = new RemoteSplashFragment();
                frag.callback = new AppInitializer.SplashSkipListener(activity);
            } else {
                frag = new SplashFragment();
                frag.callback = new AppInitializer.SplashFinishListener(activity);
            }
            // A splash is added only when the content container is empty, so repeated calls do not
            // stack fragments.
            if (fManager.findFragmentById(android.R.id.content) == null) {
                fManager.beginTransaction().replace(android.R.id.content, frag).commit();                
            }
        }
    }

    public static void startMainActivity(Activity activity) {
        // No flags are set, so the caller must be an activity, as the parameter type requires.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatLogger.debug("#startup#", new Object[0]);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; the exit notification and QuitHelper follow, and any
        // Throwable from them is only logged.
        super.onBackPressed();
        try {
            Notification2 notification2 = Notification2.create("base_biz_exit");
            Framework.getInstance().getNavigator().sendNotification(notification2);
            QuitHelper.quitActivity(this);
        } catch (Throwable t) {
            StatLogger.error(t);
        }
    }
}
