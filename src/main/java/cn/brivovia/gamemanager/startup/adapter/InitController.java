/*
 * Answers the DELAY_INIT controller command by giving TaskExecutor a DelayInitTask at
 * TaskPriority.owner, so the delayed-init flow starts from this command.
 */
package cn.brivovia.gamemanager.startup.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * 异步延迟初始化
 */
@ControllerList(value = "DELAY_INIT")
public class InitController extends BaseController {

    @Override
    public void handleMessage(String commandId, Bundle bundle, IResultListener iResultListener){
        // The id is the same string declared in @ControllerList; any other command id queues
        // nothing and leaves the result listener untouched.
        if ("DELAY_INIT".equals(commandId)) {
            TaskExecutor.execute(new DelayInitTask(this, "InitController[handleMessage]", TaskPriority.owner));
        }
     }
}
