/*
 * Priority task whose run calls QuitHelper.exitApp, so the shutdown sequence runs on the task
 * executor rather than on the caller.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.library.task.PriorityTask;

/**
 * 退出程序的任务
 */
final class QuitTask extends PriorityTask {

    QuitTask(String name, int priority) {
        super(name, priority);
    }

    @Override
    public final void run() {
        QuitHelper.exitApp();
    }
}
