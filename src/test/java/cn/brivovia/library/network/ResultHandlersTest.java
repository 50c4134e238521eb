/*
 * Feeds answer texts straight into the "base_msg_intercept_request" notification, with no network
 * involved, and checks what the result handlers do. A success with task rewards gives a
 * "base_biz_account_task_completed" notification, code 5000030 with bizType gives a dialog, and
 * 5000029 gives a dialog. The one test launches the app first, registers a listener for rewards,
 * and compares shown dialogs against a count taken before the first answer.
 */
package cn.brivovia.library.network;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's state codes reach the result handlers that RequestInterceptController
 * holds, on the started program. (Its own class: the program's start runs once a process.)
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlersTest {

    @Before
    public void setUp() {
        // Started before each test so the program launched in the test has a server to talk to.
        StubServer.start();
    }

    /** Sends an answer text the way BaseNetOperation.handleResponse does, and runs the handlers. */
    private static void intercept(String response) {
        // The text goes under "response" and a type 3101 Request under "request".
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        bundle.putParcelable("request", new Request(3101));
        Framework.getInstance().getNavigator().sendNotification("base_msg_intercept_request", bundle);
        // Runs the main looper so the handlers have acted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void serverCodesReachUpgradeMessageAndRewardHandlers() throws Exception {
        AppStart.launch();
        final List<Bundle> rewards = new ArrayList<Bundle>();
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onNotify(Notification2 notification) {
                rewards.add(notification.bundle);
            }
        };
        Framework.getInstance().getNavigator().registerNotification("base_biz_account_task_completed", listener);
        // Taken after launch so that dialogs shown by the start itself are not counted.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // A success without taskRewards, or with an empty list, matches no handler.
        intercept("{\"id\":1,\"state\":{\"code\":2000000,\"msg\":\"ok\"},\"data\":{\"taskRewards\":[]}}");
        assertTrue(rewards.isEmpty());
        intercept("{\"id\":1,\"state\":{\"code\":2000000,\"msg\":\"ok\"},\"data\":{\"taskRewards\":"
                + "[{\"id\":1,\"name\":\"first_post\",\"rewardCoin\":10}]}}");
        // One reward entry gives exactly one notification, and its bundle lists the one entry
        // under "task_reward_info_list".
        assertEquals(1, rewards.size());
        // The list holds Parcelables, so the bundle needs a class loader before they can be read.
        rewards.get(0).setClassLoader(getClass().getClassLoader());
        assertEquals(1, rewards.get(0).getParcelableArrayList("task_reward_info_list").size());

        // 5000030 without bizType shows nothing; with it, the upgrade dialog.
        intercept("{\"id\":1,\"state\":{\"code\":5000030,\"msg\":\"upgrade\"},\"data\":{\"message\":\"old\"}}");
        // An unchanged count means no dialog was shown for 5000030 without bizType.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        intercept("{\"id\":1,\"state\":{\"code\":5000030,\"msg\":\"upgrade\"},"
                + "\"data\":{\"bizType\":\"upgrade\",\"message\":\"version too old\"}}");
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 5000029 shows the server's message.
        intercept("{\"id\":1,\"state\":{\"code\":5000029,\"msg\":\"blocked\"},\"data\":{\"message\":\"account blocked\"}}");
        // A second dialog has been shown since the baseline: the one for 5000029.
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Unregistered so the listener does not outlive the test.
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_account_task_completed", listener);
    }
}
