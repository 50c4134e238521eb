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
    public static void notifySafely(int i, Notification notification) {
        try {
            // On API 22 and below, an icon of 0 is logged as a crash item first. The notification
            // is still posted afterwards.
            if (Build.VERSION.SDK_INT <= 22 && notification.icon == 0) {
                String str = String.valueOf(i) + ":" + notification.tickerText;
                WaEventBody forAction = WaEventBody.forAction("ng_invalidate_notification");
                forAction.putSanitized("n_content", str);
                WaStats.statItem("ctCrash", new CrashWaItem(), forAction, new String[0]);
            }
            // Any RuntimeException from the stat call or from notify is swallowed, and the
            // notification is then silently dropped.
            getNotificationManager().notify(i, notification);
        } catch (RuntimeException e) {
        }
    }
}
