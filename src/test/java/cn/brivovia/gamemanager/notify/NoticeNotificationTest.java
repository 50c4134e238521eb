/*
 * Puts one notice in the stub server's op.notice.List store, launches the app, and polls the
 * notification manager until a notification carrying the notice's title appears or the tries run
 * out.
 */
package cn.brivovia.gamemanager.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At the start the notification service fetches the server's notices and shows each one
 * that is valid now as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeNotificationTest {

    @Test
    public void serverNoticeShowsAsNotification() throws Exception {
        long now = System.currentTimeMillis();
        // The true argument makes the fastjson object keep its keys in insertion order.
        JSONObject notice = new JSONObject(true);
        notice.put("msgId", 4242);
        notice.put("typeId", 3);
        notice.put("title", "Weekend gift pack");
        notice.put("summary", "Log in this weekend for a gift");
        notice.put("displayTime", now);
        // The window runs from one hour before now to one day after, so the notice is valid at the
        // start: 3600_000 ms is one hour and 86400_000 ms is one day.
        notice.put("validStartTime", now - 3600_000L);
        notice.put("validEndTime", now + 86400_000L);
        StubServer.get().store.add("op.notice.List", notice);

        Activity top = AppStart.launch();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // the start's push broadcast starts the notification service, which asks the server
        boolean shown = false;
        // Runs at most 30 rounds with a 100 ms sleep in each, plus whatever each follow runs.
        for (int i = 0; i < 30 && !shown; i++) {
            top = AppStart.follow(top);
            shown = shown(shadowOf(nm).getAllNotifications(), "Weekend gift pack");
            Thread.sleep(100);
        }
        assertTrue("notice shown", shown);
    }

    /**
     * Matches the title as a substring of either the notification's title extra or its ticker
     * text, checking each one for null first.
     */
    private static boolean shown(List<Notification> all, String title) {
        for (Notification n : all) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence ticker = n.tickerText;
            if ((t != null && t.toString().contains(title)) || (ticker != null && ticker.toString().contains(title))) {
                return true;
            }
        }
        return false;
    }
}
