/*
 * Schedules, cancels and shows game and announcement notifications. saveNotifyAndSetAlarm and
 * cancelAlarmsForGame keep the NetGameNotifyDao rows and AlarmManager alarms in step.
 * scheduleAlarm and cancelAlarm build their broadcast intents through createReceiverIntent, with
 * the same action and a per-id type, so a cancel matches the alarm that was set for that id. When
 * a notification fires, showNotification builds the status-bar entry from a NotificationInfo and
 * wraps the MainActivity intent from createJumpIntent.
 */
package cn.brivovia.gamemanager.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.game.netgame.data.NetGameNotifyDao;
import cn.brivovia.gamemanager.system.receiver.NotificationsReceiver;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import jiuyou.lt.R;

public final class NotificationsPushUtil {

    /**
     * Builds the MainActivity intent opened when a notification is tapped; it carries the target
     * location, type and id as extras. Returns null if construction throws.
     */
    public static Intent createJumpIntent(Context context, int type, String targetLocation,
            int notificationId) {
        Intent intent = null;
        try {
            intent = new Intent(context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("request", "notifictions_jump_to_page");
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("notifications_targert_location", targetLocation);
            intent.putExtra("notifications_type", type);
            intent.putExtra("notifications_id", notificationId);
            // A type unique to the current millisecond makes each intent unequal under
            // Intent.filterEquals, so PendingIntents built from them are not merged with earlier
            // ones that carry stale extras.
            intent.setType("" + System.currentTimeMillis());
        } catch (Exception e) {
            StatLogger.error(e);
        }

        return intent;
    }

    /** 插入DB并设置闹钟 */
    public static void saveNotifyAndSetAlarm(Context context, ContentValues values, NetGameInfo info) {
        // A row is identified by target_id plus alarm_type; the incoming info's values for these
        // two decide whether this is an insert or an update.
        NetGameNotifyDao netGameNotifyDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        NetGameInfo localInfo = netGameNotifyDao.queryOne("target_id=? and alarm_type=?",
                new String[] {String.valueOf(info.targetId), String.valueOf(info.alarmType)});
        if (localInfo == null) {
            StatLogger.debug("Notify#NotificationsPushUtil updateNotifyInfoAndSetAlarm start insert alarm:%s , c:%s , time:%d", info.title, info.content, info.alarmTime);
            // After inserting, the row is read back with find so that localInfo carries the stored
            // notificationId, which becomes the alarm's key.
            netGameNotifyDao.insert(info);
            localInfo = netGameNotifyDao.find(
                    info.gameId,
                    info.targetId,
                    info.alarmType,
                    info.alarmTime,
                    info.title);
            scheduleAlarm(context, localInfo.alarmTime, localInfo.notificationId);
        } else if ((info.title != null && !info.title.equals(localInfo.title))
                || (info.content != null && !info.content.equals(localInfo.content))
                || ((info.alarmTime != -1) && (info.alarmTime != localInfo.alarmTime))) { // 更新闹钟
            StatLogger.debug("Notify#NotificationsPushUtil updateNotifyInfoAndSetAlarm start update alarm:%s , c:%s , time:%d", info.title, info.content, info.alarmTime);
            // The old alarm is cancelled before rescheduling. The alarm key is the stored
            // notificationId, which the update keeps, so the new alarm reuses the same id.
            cancelAlarm(context, localInfo.notificationId);
            netGameNotifyDao.update(values, info.targetId, info.alarmType);
            // Keeps the stored time when the incoming alarmTime is -1, for example when only the
            // title changed.
            scheduleAlarm(context, info.alarmTime != -1 ? info.alarmTime : localInfo.alarmTime,
                    localInfo.notificationId);
        }
    }

    /** 取消指定游戏的闹钟 */
    public static void cancelAlarmsForGame(Context context, int gameId, int alarmType) {
        NetGameNotifyDao netGameNotifyDao = InstanceCache.getOrCreate(NetGameNotifyDao.class);
        // The rows are read before the delete because their notificationIds are needed afterwards
        // to cancel the matching alarms.
        List<NetGameInfo> localInfos = netGameNotifyDao.queryList(" game_id=? and alarm_type=? ",
                new String[]{String.valueOf(gameId), String.valueOf(alarmType)});

        netGameNotifyDao.delete(gameId, alarmType);

        for (NetGameInfo localInfo : localInfos) {
            cancelAlarm(context, localInfo.notificationId);
        }
    }

    /**
     * Sets an RTC_WAKEUP alarm at beginTime, in epoch milliseconds, that broadcasts to
     * NotificationsReceiver.
     */
    public static void scheduleAlarm(Context context, long beginTime, int notificationId) {

        Intent intent = createReceiverIntent(context, "cn.brivovia.gamemanager.notifications.showNotification",
                "NetGameNotifications" + notificationId);
        intent.putExtra("_id", notificationId);
        intent.putExtra("showType", 1);
        intent.putExtra("getGiftTime", beginTime);
        intent.putExtra("request", "notifictions_jump_to_page");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, beginTime, pending);
    }

    /**
     * Rebuilds an intent equal to the scheduled one under filterEquals (same component, action and
     * type; extras are ignored), so the resulting PendingIntent matches and cancel removes that
     * alarm.
     */
    public static void cancelAlarm(Context context, int notificationId) {
        Intent intent = createReceiverIntent(context, "cn.brivovia.gamemanager.notifications.showNotification", "NetGameNotifications" + notificationId);
        intent.putExtra("request", "notifictions_jump_to_page");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
    }

    /**
     * With an empty key no type is set, so intents with the same action would then match each
     * other.
     */
    public static Intent createReceiverIntent(Context context, String action, String key) {
        Intent intent = new Intent(context, NotificationsReceiver.class);
        intent.setAction(action);
        if (!TextUtils.isEmpty(key)) {
            intent.setType(key);
        }
        return intent;
    }

    /** 组装公告推送数据再显示通知*/
    public static void buildAndShowNotification(String url, String title,
                                                String content, int notifyId, int requestCode, int alarmType,
                                                long targetTime, int gameId, String statType) {
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.type = 3;
        notificationInfo.url = url;
        notificationInfo.title = title;
        notificationInfo.content = content;
        notificationInfo.code = notifyId;
        notificationInfo.requestCode = requestCode;
        notificationInfo.alarmType = alarmType;
        notificationInfo.targetTime = targetTime;
        notificationInfo.gameId = gameId;
        notificationInfo.extraString = null;
        notificationInfo.extraFlag = 0;
        notificationInfo.statType = statType;

        showNotification(notificationInfo);
    }

    /** 公告弹出*/
    public static void showNotification(NotificationInfo info) {
        Intent jumpIntent = createJumpIntent(BrivoViaClientApplication.getInstance(), info.type, info.url, info.code);
        jumpIntent.putExtra("notification_alarm_type", info.alarmType);
        // targetTime is stored under the key "notification_target_type"; readers must use that key
        // to get the time back.
        jumpIntent.putExtra("notification_target_type", info.targetTime);
        jumpIntent.putExtra("notification_gameId_type", info.gameId);
        jumpIntent.putExtra("notification_stat_type", info.statType);

        Context context = BrivoViaClientApplication.getInstance();
        // requestCode distinguishes PendingIntents, and the per-millisecond type from
        // createJumpIntent also keeps each one distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.requestCode, jumpIntent, 0);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_push_notification);
        contentView.setTextViewText(R.id.tvNotifTitle, info.title);
        contentView.setTextViewText(R.id.tvNotifText, info.content);
        contentView.setTextViewText(R.id.tvNotifTime, ToastUtil.formatTime(System.currentTimeMillis()));

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setTicker(info.title);
        builder.setWhen(System.currentTimeMillis());
        builder.setContent(contentView);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();

        // Using requestCode as the notification id means a later notification with the same
        // requestCode replaces this one.
        NotificationHelper.notifySafely(info.requestCode, notification);

        // A display stat is recorded only for announcements that carry a statType.
        if (!TextUtils.isEmpty(info.statType)) {
            StatAggregator.getInstance().addStatWithExtras("noti_display", info.statType, "", "");
        }

        // For alarm type 6, the notification content is also pushed into the summary of the
        // interested game with this gameId.
        if (info.alarmType == 6) {
            InterestedGameManager.getInstance().updateSummary(info.gameId, info.content);
        }
    }

    /**
     * Packs the inputs into a decimal id: for example alarmType 6, gameId 3, isOldGame 1 gives
     * 2000000 + 600 + 30 + 1 = 2000631.
     */
    public static int buildNotificationId(int alarmType, int gameId, int isOldGame) {
        return  200*10000+alarmType*100 +  gameId * 10 + isOldGame;
    }

}
