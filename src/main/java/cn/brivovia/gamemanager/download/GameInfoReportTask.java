/*
 * Wraps one download item's game id and package name in a new GameInfo, puts it in a one-element
 * list and runs, as a prioritized task, the same floating-window config check used for whole
 * lists.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;

/**
 * 用下载项的游戏信息构造列表并交给 BridgeRequests 处理
 */
final class GameInfoReportTask extends PriorityTask {

    final DownLoadItemDataWrapper item;

    GameInfoReportTask(int priority, TaskPriorityLevel taskName, DownLoadItemDataWrapper itemDataWrapper) {
        super(priority, taskName);
        item = itemDataWrapper;
    }

    @Override
    public void run() {
        // The item is read only when run executes, so changes made to it before then are seen.
        ArrayList<GameInfo> gameInfoArrayList = new ArrayList<>();
        GameInfo gameInfo = new GameInfo();
        gameInfo.gameId = item.getGameId();
        gameInfo.pkgName = item.getPkgName();

        gameInfoArrayList.add(gameInfo);
        BridgeRequests.checkFloatingWindowConfig(gameInfoArrayList);
    }
}
