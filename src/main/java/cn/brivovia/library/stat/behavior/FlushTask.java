/*
 * Background task that asks every registered flusher to send stored stats of one priority, then
 * clears the send thread's waitingForSend flag so the thread may schedule the next send.
 */
package cn.brivovia.library.stat.behavior;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class FlushTask extends PriorityTask {
    final int priority;
    final StatSendThread sendThread;

    FlushTask(StatSendThread sendThread, int type, TaskPriorityLevel taskLevel, int priority) {
        super(type, taskLevel);
        this.sendThread = sendThread;
        this.priority = priority;
    }

    @Override
    public final void run() {
        try {
            for (StatFlusher flusher : StatSendThread.flushers) {
                flusher.sendPendingStats(this.priority);
            }
        } catch (Exception e) {
            StatLogger.info(e);
        } finally {
            // This sits in finally so the flag resets even when a flusher throws; otherwise the
            // send thread would never schedule another send.
            this.sendThread.waitingForSend = false;
        }
    }
}
