/*
 * Priority task that publishes upgrade state through the controller's environment. It first sends
 * whether a new client version exists, then the number of apps with upgrades. Finally it removes
 * the actionMoreClicked entry from key-value storage.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.library.storage.KeyValueStorage;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class UpgradeStatusTask extends PriorityTask {
    final CheckUpdateController controller;

    UpgradeStatusTask(CheckUpdateController controller, int type, TaskPriorityLevel priority) {
        super(type, priority);
        this.controller = controller;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        args.putBoolean("bool", PackageHelper.hasNewVersion());
        Notification2 notification = Notification2.create("base_biz_has_new_version", args);
        this.controller.getEnvironment().sendNotification(notification);
        // A single Bundle and Notification2 are reused. The bundle is cleared so the second
        // message carries only count, and its id and bundle are swapped before it is sent again.
        args.clear();
        args.putInt("count", PackageHelper.getUpgradeAppCount());
        notification.id = "base_biz_update_upgrade_app_count";
        notification.bundle = args;
        this.controller.getEnvironment().sendNotification(notification);
        KeyValueStorage.getInstance().remove("actionMoreClicked");
    }
}
