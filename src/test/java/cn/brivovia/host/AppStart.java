package cn.brivovia.host;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Lets the tests start the program as the README's start command does (AppHost). */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the stand-in server, the launcher activity and what it starts; returns the top one. */
    public static Activity launch() throws Exception {
        return AppHost.launch(new StringBuilder());
    }

    /** Runs the main looper a while and builds each activity that the app starts. */
    public static Activity follow(Activity top) throws Exception {
        return AppHost.follow(top, new StringBuilder());
    }

    /** Hands each service that the app has started its intents (creating it once), as Android does. */
    public static void startServices() throws Exception {
        AppHost.startServices(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Sends a broadcast with data (package:...) as Android does: to the receivers registered at run
     * time, and to a new instance of each manifest receiver whose filter takes it (Robolectric
     * registers those with their actions only, so an intent with data passes them by).
     */
    public static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
    }

    /** Runs the main looper until the condition holds (work on other threads posts back), at most 10 s. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
