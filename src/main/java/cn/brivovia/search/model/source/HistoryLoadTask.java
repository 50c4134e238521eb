/*
 * Background task that reads saved search history from shared preferences, splits it on backticks
 * into a list, and submits a HistoryDeliverTask so the listener receives that list. The storage
 * key comes from the owning SearchHistoryModel, whose addHistory writes the same backtick-joined
 * format.
 */
package cn.brivovia.search.model.source;

import android.text.TextUtils;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.sharedpref.SharedPrefManager;
import cn.brivovia.search.model.ModelCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 从硬盘读取搜索记录
 */
final class HistoryLoadTask extends PriorityTask {

    final SearchHistoryModel owner;
    final ModelCallback listener;

    HistoryLoadTask(SearchHistoryModel owner, int group, TaskPriorityLevel per, ModelCallback notifier) {
        super(group, per);
        this.owner = owner;
        this.listener = notifier;
    }

    @Override
    public final void run() {
        // A missing key yields "", which leads to an empty list rather than null.
        String strHistory = SharedPrefManager.getInstance().getSharedPrefs().getString(owner.storageKey, "");
        List<String> list = new LinkedList<>();

        if (!TextUtils.isEmpty(strHistory)) {

            // StringTokenizer treats runs of backticks as one separator and skips leading and
            // trailing ones, e.g. "a``b`" gives [a, b].
            StringTokenizer tokenizer = new StringTokenizer(strHistory, "`");

            while (tokenizer.hasMoreTokens()) {
                String value = tokenizer.nextToken();
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }

        // The listener is not called on this thread; delivery goes through a second TaskExecutor
        // submission.
        TaskExecutor.execute(new HistoryDeliverTask(HistoryLoadTask.this, list));

    }
}
