/*
 * An InitTask whose execute starts the framework init task singleton with the application;
 * DelayInitTaskFlow uses it as its DelayInitPath step.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.task.FrameworkInitTask;

final class FrameworkInitStep implements InitTask {
    @Override
    public final void execute() {
        FrameworkInitTask.getInstance().start(BrivoViaClientApplication.getInstance());
    }
}
