/*
 * Runnable that hands a loaded history list to the listener held by its HistoryLoadTask, which
 * submits it to TaskExecutor once the preferences have been read.
 */
package cn.brivovia.search.model.source;

import java.util.List;

/**
 * 把读取到的搜索记录交给回调
 */
final class HistoryDeliverTask implements Runnable {

    final HistoryLoadTask task;
    final List result;

    HistoryDeliverTask(HistoryLoadTask task, List result) {
        this.task = task;

        this.result = result;
    }

    @Override
    public final void run() {
        this.task.listener.onSuccess(this.result);
    }
}
