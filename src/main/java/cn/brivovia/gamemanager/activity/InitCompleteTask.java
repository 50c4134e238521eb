/*
 * Runnable that runs a series of steps in order. It posts the user-guild alert and first_show_home
 * notifications, then a non-forced check_new_version message. Next it records
 * on_home_show_complete and sends the feed-notification init message. It then calls three static
 * HomeActivity hooks and reports the module count and elapsed time recorded in AppInitializer as
 * an act_wsg_init event. It runs AppInitializer's queued init tasks last.
 */
package cn.brivovia.gamemanager.activity;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

final class InitCompleteTask implements Runnable {
    final HomeActivity activity;

    InitCompleteTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("BASE_BIZ_SHOW_USER_GUILD_ALERT"));
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("first_show_home"));
        Bundle checkUpgradeBundle = new Bundle();
        checkUpgradeBundle.putBoolean("is_force_update", false);
        Framework.getInstance().getNavigator().sendMessage("check_new_version", checkUpgradeBundle);
        StatAggregator.getInstance().addStat("on_home_show_complete");
        Framework.getInstance().getNavigator().sendMessage("guild_msg_init_feed_notification_controller");
        HomeActivity.sendStartupTime();
        HomeActivity.checkPushPrivilegedState();
        HomeActivity.handleHomeShowComplete(this.activity);
        // Values that start-up left in AppInitializer, sent as strings.
        int InitModuleCount = AppInitializer.moduleInitCount;
        long InitModuleElapsedTime = AppInitializer.moduleInitTime;
        WaEventBody instance = WaEventBody.forAction("act_wsg_init");
        instance.putSanitized("init_result", String.valueOf(InitModuleCount));
        instance.putSanitized("init_duration", String.valueOf(InitModuleElapsedTime));
        WaStats.statEvent("ctBase",instance);//模块初始化情况统计
        // Queued init tasks run only after the module count and time have been read for the event.
        AppInitializer.runQueuedInitTasks();
    }
}
