/*
 * Background task that removes uploaded behavior records from BehaviorStatStore. It uses the id
 * list that BehaviorUploadCallback passes on, such as "(4,9)", and logs how many rows were
 * deleted.
 */
package cn.brivovia.library.stat.behavior;

import cn.brivovia.library.stat.store.BehaviorStatStore;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;

final class BehaviorDeleteTask extends PriorityTask {

    final BehaviorStat owner;
    final String statIds;

    BehaviorDeleteTask(BehaviorStat owner, int priority, String statIds) {
        super(priority);
        this.owner = owner;
        this.statIds = statIds;
    }

    @Override
    public final void run() {
        int lastCount = InstanceCache.getOrCreate(BehaviorStatStore.class)
                .deleteByIds(statIds);
        StatLogger.debug("%s statDowhat deleteStatFromDB ids: %s %s deleted", "BehaviorStat#", statIds, lastCount);
    }
}
