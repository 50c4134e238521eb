package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import jiuyou.lt.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back on the home page asks once, then quits through QuitHelper (its own JVM: it ends the app). */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

    @Test
    public void backTwiceOnTheHomePageQuits() throws Exception {
        Activity home = AppStart.launch();
        assertTrue(home instanceof HomeActivity);

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        String exit = RuntimeEnvironment.getApplication().getString(R.string.exit_toast);
        TextView notice = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            notice = notice != null ? notice : EntriesTest.findText(window, exit);
        }
        assertNotNull("exit notice shown", notice);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The quit task runs on the task executor and ends the process.
        assertTrue(AppStart.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }
}
