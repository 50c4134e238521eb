/*
 * Delay-flow step that submits a TmallSdkInitTask at normal priority only in the main process;
 * elsewhere execute does nothing. The task name joins the flow name with the step name in
 * brackets: "DelayInitTaskFlow[initTmallSDK]".
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class TmallSdkInitStep implements InitTask {

    final DelayInitTaskFlow m_owner;

    TmallSdkInitStep(DelayInitTaskFlow delayinittaskflow) {
        m_owner = delayinittaskflow;
    }

    @Override
    public final void execute()
    {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            TaskExecutor.submit(new TmallSdkInitTask((new StringBuilder())
                        .append("DelayInitTaskFlow").append("[").append("initTmallSDK").append("]")
                        .toString(), TaskPriority.NORMAL));
        }
    }
}
