/*
 * An InitTask that starts the framework init task singleton with the application instance;
 * InitManager keeps one as frameworkCallback.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.task.FrameworkInitTask;

final class FrameworkInitCallback implements InitTask {

    @Override
    public final void execute() {
        FrameworkInitTask.getInstance().start(BrivoViaClientApplication.getInstance());
    }
}
