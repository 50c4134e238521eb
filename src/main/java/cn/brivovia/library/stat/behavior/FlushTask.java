package cn.brivovia.library.stat.behavior;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority2;

/**
 * Runs sendPendingStats on every registered flusher with one priority; 1 means all rows.
 */
final class FlushTask extends PriorityTask {
    final int priority;
    final StatSendThread sendThread;

    FlushTask(StatSendThread statSendThread, int i, TaskPriority2 taskLevel, int i2) {
        super(i, taskLevel);
        this.sendThread = statSendThread;
        this.priority = i2;
    }

    @Override
    public final void run() {
        try {
            for (StatFlusher sendPendingStats : StatSendThread.flushers) {
                sendPendingStats.sendPendingStats(this.priority);
            }
        } catch (Exception e) {
            StatLogger.info(e);
        } finally {
            this.sendThread.waitingForSend = false;
        }
    }
}
