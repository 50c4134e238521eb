/*
 * Runs on the task executor after a stat upload finishes. It deletes the uploaded database rows
 * whose ids came back with the request, then logs how many rows the store reported as deleted.
 */
package cn.brivovia.library.stat.behavior;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.store.StatStore;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class DeleteStatTask extends PriorityTask {
    final StatAggregator aggregator;
    /**
     * Parenthesised id list built by StatAggregator, such as "(3,4,7)", passed unchanged to
     * StatStore.deleteByIds.
     */
    final String ids;

    DeleteStatTask(StatAggregator statAggregator, int i, TaskPriorityLevel taskLevel, String str) {
        super(i, taskLevel);
        this.aggregator = statAggregator;
        this.ids = str;
    }

    @Override
    public final void run() {
        int deleteByIds = InstanceCache.getOrCreate(StatStore.class).deleteByIds(this.ids);
        StatLogger.info("%s stat deleteStatFromDB ids: %s %s deleted", "Stat#", this.ids, Integer.valueOf(deleteByIds));
    }
}
