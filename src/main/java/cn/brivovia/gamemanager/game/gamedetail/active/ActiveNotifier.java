/*
 * Posts one system notification per booking entry from a process-wide singleton. Each entry gets a
 * jump Intent, a custom RemoteViews layout and an auto-cancelling notification, posted through
 * NotificationHelper. A per-instance counter keeps request codes and notification ids distinct
 * across calls.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.library.util.NotificationHelper;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 预约通知发送器
 * 上次预约的固定push id为1008660
 */
public final class ActiveNotifier {
    private static ActiveNotifier instance;
    /**
     * Only ever increases, so each notification posted by this process gets a new id.
     */
    private int notifyIdOffset = 0;

    /**
     * Created lazily under the class lock, so concurrent first callers share one instance.
     */
    public static synchronized ActiveNotifier getInstance() {
        if (null == instance)
            instance = new ActiveNotifier();
        return instance;
    }

    /**
     * 弹出预约通知
     *
     * @param bookActiveInfoList 预约通知列表
     */
    public final void showBookNotifications(ArrayList<BookActiveInfo> bookActiveInfoList) {
        if (0 == bookActiveInfoList.size()) {
            return;
        }

        for (int i = 0; i < bookActiveInfoList.size(); i++) {
            BookActiveInfo activeInfo = bookActiveInfoList.get(i);

            NotificationInfo info = new NotificationInfo(1008660, 0,
                    activeInfo.title, activeInfo.content, 0L, "", 0, 0L, 0L, "", "");

            // Counts up from 1008670, e.g. the third notification gets 1008672. Distinct request
            // codes keep PendingIntents from being reused, and distinct ids keep notifications
            // from replacing each other.
            info.requestCode = 1008670 + (notifyIdOffset++);
            info.url = activeInfo.url;

            Context context = BrivoViaClientApplication.getInstance();
            int notificationId = info.requestCode;
            Intent resultIntent = NotificationsPushUtil.createJumpIntent(context, info.type, info.url, info.code);
            resultIntent.putExtra("request", "request_jump_to_fragment");
            resultIntent.putExtra("destUrl", info.url);

            // The notification id doubles as the PendingIntent request code.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, 0);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.custom_push_notification);
            // Title and content are rendered as HTML, so markup in them shows as formatting.
            rv.setTextViewText(R.id.tvNotifTitle, Html.fromHtml(info.title));
            rv.setTextViewText(R.id.tvNotifText, Html.fromHtml(info.content));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setTicker(info.title);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setContent(rv);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);

            NotificationHelper.notifySafely(notificationId, mBuilder.build());
        }
    }

    /**
     * Receives the loaded activity info, or null when loading fails.
     */
    public interface ActiveInfoListener {
        void onActiveInfoLoaded(ActiveInfo activeInfo);
    }
}
