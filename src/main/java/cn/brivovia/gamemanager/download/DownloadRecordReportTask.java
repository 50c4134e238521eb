/*
 * Runs, as a prioritized task, the floating-window config check for the list that the constructor
 * received, passing it on as given.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;

/**
 * 将列表交给 BridgeRequests 处理
 */
final class DownloadRecordReportTask extends PriorityTask {

    final ArrayList items;

    DownloadRecordReportTask(int priority, TaskPriorityLevel taskName, ArrayList list) {
        super(priority, taskName);
        this.items = list;
    }

    @Override
    public void run() {
        BridgeRequests.checkFloatingWindowConfig(items);
    }
}
