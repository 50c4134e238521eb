/*
 * Runs the floating window config check on its own task for the games collected by
 * GameIdByPkgTask.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;

import jiuyou.lt.R;

final class StartTaskNotifier extends PriorityTask {
    final GameIdByPkgTask task;

    final ArrayList games;

    StartTaskNotifier(final GameIdByPkgTask governorworkoperationtoken, String s, int i, TaskPriorityLevel taskpiority, ArrayList<GameInfo> arraylist) {
        super(s, i, taskpiority);
        task = governorworkoperationtoken;
        games = arraylist;
    }

    @Override
    public final void run() {
        // Skipped when the list is empty, or when the is_start_task string resource equals true in
        // any letter case.
        if (games.size() > 0 && !"true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_start_task)))
            BridgeRequests.checkFloatingWindowConfig(games);
    }
}
