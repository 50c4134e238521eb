/*
 * Turns the per-account coin reminder setting into a daily notification.
 * "msg_update_coin_notification" reads the setting from the message bundle, or else from the
 * account's preference key, then registers or unregisters alarm 1012. That alarm and
 * "msg_check_coin_notification_immediately" both run checkAndNotify. From 10:00 on, for a
 * logged-in account with the gift flag and reminders on, checkAndNotify posts one notification per
 * calendar day unless the account checked in today; if the gift flag or the reminder setting is
 * off, it cancels any shown one. The notification id, the cached icon and the "coin_notify_"
 * timestamp are shared by every call.
 */
package cn.brivovia.gamemanager.home.usercenter;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.gamemanager.module.alarm.BrivoViaAlarmController;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.NotificationHelper;

import java.util.Calendar;
import java.util.Date;

import jiuyou.lt.R;

@ControllerList(value = {
    "msg_update_coin_notification",
    "msg_check_coin_notification_immediately"
})
public class CoinNotificationController extends BaseController {

    // The same id is used to post and to cancel, so each new post replaces the shown notification
    // and the cancel branch removes it.
    private static final int notificationId = CoinNotificationController.class.hashCode();
    // Decoded on the first notification that needs it and reused after that, so the resource is
    // decoded at most once per controller instance.
    private Bitmap largeIcon;

    @Override
    public void handleMessage(String message, Bundle args, IResultListener listener) {
        if ("msg_update_coin_notification".equals(message)) {
            boolean show;
            // The bundle key has no account suffix, while the preference key below adds the ucid,
            // e.g. "prefs_get_coins_notification_123" for ucid 123. Both default to true when
            // absent.
            if (args != null && args.containsKey("prefs_get_coins_notification_")) {
                show = args.getBoolean("prefs_get_coins_notification_", true);
            } else {
                AccountInitTask.getInstance().getAccount();
                show = PrefManager.getInstance().getPrefs().getBoolean("prefs_get_coins_notification_" + AccountUtils.getUcid(), true);
            }

            if (show) {
                // The event carries no parcel state: describeContents returns 0 and writeToParcel
                // writes nothing. Both checkTime and handleAlarmEvent accept only id 1012, so
                // checkAndNotify runs only for this alarm.
                BrivoViaAlarmController.register(1012, new IAlarmEvent() {
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }

                    @Override
                    public boolean checkTime(int alarmId) {
                        return alarmId == 1012;
                    }

                    @Override
                    public void handleAlarmEvent(int alarmId) {
                        if (alarmId == 1012) {
                            checkAndNotify();
                        }
                    }
                });
            } else {
                // Disabling removes only the alarm; the immediate-check message still reaches
                // checkAndNotify, which then cancels through its else branch.
                BrivoViaAlarmController.unregister(1012);
            }
        } else if ("msg_check_coin_notification_immediately".equals(message)) {
            checkAndNotify();
        }
    }

    // Synchronized so the alarm path and the message path cannot both pass the same-day checks
    // before either writes the "coin_notify_" timestamp, and so the lazy icon load happens once.
    final synchronized void checkAndNotify() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Local hour; at 9 nothing happens at all, not even a cancel, and from 10 to 23 the checks
        // below run.
        if (hour >= 10) {
            AccountInitTask.getInstance().getAccount();
            PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
            // When logged out the method does nothing, so any notification already shown stays.
            if (AccountUtils.isLoggedIn()) {
                boolean show = prefs.getBoolean("prefs_get_coins_notification_" + AccountUtils.getUcid(), true);
                // The gift flag is read from a key without the ucid, while the reminder setting is
                // per account; both must be true, or the existing notification is cancelled.
                if (prefs.getBoolean("prefs_key_has_check_in_gift", false) && show) {
                    // A missing check-in time defaults to 0, the 1970 epoch, which never shares
                    // year and day-of-year with now, so the check passes.
                    long checkInTime = prefs.getLong("prefs_key_check_in_" + AccountUtils.getUcid(), 0L);
                    Date date = new Date(checkInTime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    // Same-day test in the default time zone: a check-in at 08:00 today returns
                    // here with no notification and no cancel.
                    if (calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                        return;
                    }

                    // Second same-day test against the last post, giving at most one notification
                    // per account per calendar day.
                    long notifyTime = prefs.getLong("coin_notify_" + AccountUtils.getUcid(), 0L);
                    date = new Date(notifyTime);
                    c = Calendar.getInstance();
                    c.setTime(date);
                    if (calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                        return;
                    }
                    BrivoViaClientApplication eventCenter = BrivoViaClientApplication.getInstance();
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(eventCenter);
                    mBuilder.setSmallIcon(R.drawable.notification_icon);
                    if (largeIcon == null) {
                        largeIcon = BitmapFactory.decodeResource(BrivoViaClientApplication.getInstance().getResources(), R.drawable.icon);
                    }
                    mBuilder.setLargeIcon(largeIcon);
                    mBuilder.setContentTitle(eventCenter.getString(R.string.notification_get_coins_title));
                    mBuilder.setContentText(eventCenter.getString(R.string.notification_get_coins_content));
                    Intent intent = new Intent(eventCenter, MainActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bundle_key_from_main_activity", true);
                    intent.putExtra("request", "request_jump_to_my_games_page");
                    // With request code 1000 and FLAG_UPDATE_CURRENT, a later PendingIntent that
                    // matches this one keeps the same token and takes the new extras.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(eventCenter, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    // Tapping the notification dismisses it as it opens MainActivity with the
                    // "request_jump_to_my_games_page" extra.
                    mBuilder.setAutoCancel(true);
                    Notification notification = mBuilder.build();
                    NotificationHelper.notifySafely(notificationId, notification);

                    AccountInitTask.getInstance().getAccount();
                    String prefCoinNotify = "coin_notify_" + AccountUtils.getUcid();
                    // Written only after the post, so the same-day test above blocks a second
                    // notification today.
                    PrefManager.getInstance().getPrefs().putLong(prefCoinNotify, System.currentTimeMillis());
                } else {
                    // 未开启提醒或没有签到礼包时，取消已有的通知
                    try {
                        // Any exception from the manager is logged and not thrown back to the
                        // alarm or message caller.
                        NotificationHelper.getNotificationManager().cancel(notificationId);
                    } catch (Exception e) {
                        StatLogger.logException(e);
                    }
                }
            }
        }
    }
}
