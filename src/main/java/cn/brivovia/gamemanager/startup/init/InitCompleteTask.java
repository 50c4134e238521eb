/*
 * Final start-up step: reports startup stats, sends app_start_init_complete through the navigator,
 * then posts the background login task, in that order.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;

final class InitCompleteTask implements InitTask {
    @Override
    public final void execute() {
        AppInitializer.reportStartupStats();

        Framework.getInstance().getNavigator().sendMessage("app_start_init_complete");

        AppInitializer.postAppStartComplete();
    }
}
