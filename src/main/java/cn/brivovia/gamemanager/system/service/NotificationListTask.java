/*
 * Task that hands a parcelled notification list from a bundle to the push service. It then clears
 * the notifications_push_network_state preference, whether or not a bundle was given.
 */
package cn.brivovia.gamemanager.system.service;

import android.os.Bundle;

import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.PriorityTask;

import java.util.ArrayList;

final class NotificationListTask extends PriorityTask {

    final NotificationsPushService service;
    final Bundle bundle;

    NotificationListTask(NotificationsPushService service, int priority, Bundle bundle) {
        super(priority);
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        if (bundle != null) {
            // The class loader has to be set before reading so the app's parcelable classes can be
            // rebuilt from the bundle.
            bundle.setClassLoader(NotificationResult.class.getClassLoader());
            ArrayList jsNotifications = bundle.getParcelableArrayList("notification_list");
            service.addNotificationsByJsArray(jsNotifications);
        }
        // Runs even for a null bundle, resetting the flag that NotificationsPushTask sets to true
        // after a Wi-Fi-triggered fetch.
        PrefManager.getInstance().getPrefs().putBoolean("notifications_push_network_state", false);
    }
}
