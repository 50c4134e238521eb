/*
 * Posts notifications through the system NotificationManager. Before posting, notifications
 * without an icon on API 22 and lower are reported to crash stats, and any RuntimeException thrown
 * by the post is dropped.
 */
package cn.brivovia.library.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.crash3.CrashWaItem;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

public final class NotificationHelper {
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) BrivoViaClientApplication.getInstance().getSystemService("notification");
    }

    /**
     * 将api版本小于等于22的无效构造通知栏收集起来上传。
     * notification.icon == 0 表示无效构造。
     */
    public static void notifySafely(int id, Notification notification) {
        try {
            // The report is sent before notify, so it is recorded even if notify then throws.
            if (Build.VERSION.SDK_INT <= 22 && notification.icon == 0) {
                // Id 7 with ticker "Hi" gives "7:Hi"; a null ticker gives "7:null".
                String content = String.valueOf(id) + ":" + notification.tickerText;
                WaEventBody eventBody = WaEventBody.forAction("ng_invalidate_notification");
                eventBody.putSanitized("n_content", content);
                WaStats.statItem("ctCrash", new CrashWaItem(), eventBody, new String[0]);
            }
            // A RuntimeException from the post or the report is caught and ignored, so callers get
            // no sign of failure.
            getNotificationManager().notify(id, notification);
        } catch (RuntimeException e) {
        }
    }
}
