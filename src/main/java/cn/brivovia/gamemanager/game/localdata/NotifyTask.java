/*
 * Runs as a prioritized task that schedules an alarm for each row returned by the owner's dao
 * query with no selection, using the owning GameNoticeManager's context.
 */
package cn.brivovia.gamemanager.game.localdata;

import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.List;

public final class NotifyTask extends PriorityTask {
    final GameNoticeManager owner;

    public NotifyTask(GameNoticeManager manager, int priority, TaskPriorityLevel delayPriority) {
        super(priority, delayPriority);
        this.owner = manager;
    }

    @Override
    public final void run() {
        // The dao and context are read from the owner at run time, so they must be set before the
        // task runs.
        List<NetGameInfo> pendingItems = this.owner.gameDao.queryItems(null, null);
        for (NetGameInfo item : pendingItems) {
            NotificationsPushUtil.scheduleAlarm(this.owner.context, item.giftTime, item.alarmId);
        }
    }
}
