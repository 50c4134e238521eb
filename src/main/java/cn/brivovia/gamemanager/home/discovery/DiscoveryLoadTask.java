/*
 * Loads discovery data in the task's priority thread so cached content can show before fresh
 * content arrives. It uses the controller's JSON if set, else the saved preference, else the
 * bundled discover.json asset, and stores the chosen text back on the controller. It then parses
 * that text, dispatches the result with the flag true, and only after that asks the controller for
 * fresh data.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class DiscoveryLoadTask extends PriorityTask {

    final DiscoveryFragmentController controller;

    DiscoveryLoadTask(DiscoveryFragmentController controller, int priority, TaskPriorityLevel thread) {
        super(priority, thread);
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(controller.discoveryListJson)) {
            controller.discoveryListJson = PrefManager.getInstance().getPrefs().getString("pref_key_discovery_list", null);
        }
        if (TextUtils.isEmpty(controller.discoveryListJson)) {
            controller.discoveryListJson = AccountUtils.readAsset("discover.json");
        }
        Bundle bundle = DiscoveryItemModel.parseDiscoveryBundleData(controller.discoveryListJson);
        controller.dispatchDiscoveryData(bundle, true);
        controller.requestDiscoveryData();
    }
}
