package cn.brivovia.gamemanager.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.gamemanager.system.service.NotificationsPushService;

/**
 * Hands the notification alarms and broadcasts (show, force push, interval reset, follow sync,
 * network and package changes) to NotificationsPushService, which acts on the intent's action.
 */
public class NotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Intent service = new Intent(intent);
        service.setClass(context, NotificationsPushService.class);
        try {
            context.startService(service);
        } catch (RuntimeException e) {
            // A background start can be refused; the next alarm tries again.
        }
    }
}
