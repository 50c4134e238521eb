/*
 * Base activity that keeps the navigator's activity stack in step with its lifecycle and records
 * in preferences whether the app is in the foreground.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;

public class SimpleActivityWrapper extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; removal happens in both finish and onDestroy, so
        // removeActivity can be called twice for one activity.
        Framework.getInstance().getNavigator().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Framework.getInstance().getNavigator() != null) {
            Framework.getInstance().getNavigator().bringToFront(this);
        }
        // Set to true on each resume and false on each pause, so the flag reflects the most
        // recently resumed or paused activity.
        PrefManager.getInstance().getPrefs().putBoolean("prefs_is_app_froground", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        PrefManager.getInstance().getPrefs().putBoolean("prefs_is_app_froground", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Framework.getInstance().getNavigator().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        Framework.getInstance().getNavigator().removeActivity(this);
    }
}
