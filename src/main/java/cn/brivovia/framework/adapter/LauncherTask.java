/*
 * Wraps the booked-list sync in a PriorityTask so it can be queued with a task type and priority
 * level instead of being called inline.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * run() delegates to the static LauncherController.syncImeiBookedList, without passing the held
 * controller.
 */
final class LauncherTask extends PriorityTask {
    final LauncherController controller;

    LauncherTask(LauncherController launcherController, int taskType, TaskPriorityLevel taskPriority) {
        super(taskType, taskPriority);
        this.controller = launcherController;
    }

    @Override
    public final void run() {
        LauncherController.syncImeiBookedList();
    }
}
