/*
 * PriorityTask that starts HtmlTemplateInitTask on the executor's thread; PullUpInitTask submits
 * it at URGENT priority.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.library.task.PriorityTask;

final class PullUpInitPathTask extends PriorityTask {
    final PullUpInitTask pullUpInitTask;

    PullUpInitPathTask(PullUpInitTask pullUpInitTask, String name, int priority) {
        super(name, priority);
        this.pullUpInitTask = pullUpInitTask;
    }

    @Override
    public final void run() {
        HtmlTemplateInitTask.getInstance().start(BrivoViaClientApplication.getInstance());
    }
}
