package cn.brivovia.gamemanager.pullup;

import android.app.Activity;
import android.app.Notification;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notice's notification tapped when the app is no longer running starts it through
 * the splash, after which the pull-up opens the notice's page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeColdStartTest {

    @Test
    public void tapAfterTheAppIsGoneOpensThePageAfterTheSplash() throws Exception {
        Notices.keepNotice(1, "Updates waiting", null);
        Notification shown = Notices.awaitShown(AppStart.launch(), "Updates waiting");

        // a new process (the launch flag is gone) started by the tap
        StartupState.mainActivityLaunched = false;
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        Activity top = AppStart.follow(main);
        assertNotNull("download and upgrade page", top.findViewById(R.id.lvUpgradeList));
    }
}
