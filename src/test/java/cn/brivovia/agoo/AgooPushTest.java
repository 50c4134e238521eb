package cn.brivovia.agoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.agoo.adapt.BrivoViaIntentService;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message that the push SDK hands to the app's push service goes through the agoo
 * receiver, the push message observer and PushMsgController to a notification in the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AgooPushTest {

    @Test
    public void pushedNoticeBecomesANotification() throws Exception {
        // Android gives the shown home window focus; the home screen's completion work then runs
        // the background init, which registers the push message listeners.
        AppStart.launch().onWindowFocusChanged(true);
        NotificationsPushService service = Robolectric.buildService(NotificationsPushService.class)
                .create().startCommand(0, 1).get();

        JSONObject notice = new JSONObject().put("msgId", 77).put("typeId", 3)
                .put("title", "Server maintenance").put("summary", "Tonight from 2 to 4");
        JSONObject moduleData = new JSONObject().put("msgType", "OP001").put("id", "77").put("data", notice);
        JSONObject text = new JSONObject().put("module", "OP").put("moduleData", moduleData.toString());
        Intent push = new Intent().putExtra("command", "message")
                .putExtra("body", new JSONObject().put("text", text.toString()).toString())
                .putExtra("id", "m-77").putExtra("task_id", "t-1").putExtra("message_source", "agoo");
        Robolectric.buildService(BrivoViaIntentService.class, push).create().startCommand(0, 2);

        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification shown", AppStart.await(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // The title goes to the ticker and to the notification's own layout.
                if ("Server maintenance".equals(String.valueOf(n.tickerText))) {
                    return true;
                }
            }
            return false;
        }));
        // Android keeps a started service; the navigator holds its listeners weakly.
        java.lang.ref.Reference.reachabilityFence(service);
    }
}
