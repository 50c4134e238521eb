/*
 * Stores a list of GameInfo in a PriorityTask whose run passes the whole list to
 * BridgeRequests.checkFloatingWindowConfig; priority and level go to PriorityTask.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;

/**
 * 把一批下载项的游戏信息交给 BridgeRequests 处理
 */
final class MultiGameInfoReportTask extends PriorityTask {

    /**
     * Kept as given, not copied, so changes made to the list before run are seen.
     */
    final ArrayList<GameInfo> gameInfos;

    MultiGameInfoReportTask(int priority, TaskPriorityLevel taskName, ArrayList<GameInfo> gameInfos) {
        super(priority, taskName);
        this.gameInfos = gameInfos;
    }

    @Override
    public void run() {
        BridgeRequests.checkFloatingWindowConfig(gameInfos);
    }
}
