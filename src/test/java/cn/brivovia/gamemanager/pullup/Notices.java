package cn.brivovia.gamemanager.pullup;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Server notices as the notification service shows them, and a tap on one. */
public final class Notices {
    private Notices() {
    }

    /** A notice of the type, valid now, kept on the server; returns its id. */
    public static int keepNotice(int type, String title, String target) {
        int id = 4300 + StubServer.get().store.list("op.notice.List").size();
        long now = System.currentTimeMillis();
        JSONObject notice = new JSONObject(true);
        notice.put("msgId", id);
        notice.put("typeId", type);
        notice.put("title", title);
        notice.put("summary", "Tap to see");
        notice.put("targetLocation", target);
        notice.put("displayTime", now);
        notice.put("validStartTime", now - 3600_000L);
        notice.put("validEndTime", now + 86400_000L);
        StubServer.get().store.add("op.notice.List", notice);
        return id;
    }

    /** Waits (running the program) for the notice's notification. */
    public static Notification awaitShown(Activity top, String title) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 30 && shown == null; i++) {
            AppStart.follow(top);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                shown = n.tickerText != null && n.tickerText.toString().equals(title) ? n : shown;
            }
        }
        assertNotNull("notice shown", shown);
        return shown;
    }

    /** Waits for the notice's notification, taps it and returns the page it opens. */
    public static Activity tapNotice(Activity top, String title) throws Exception {
        awaitShown(top, title).contentIntent.send();
        return AppStart.follow(top);
    }
}
