/*
 * Hides the fragment's "more history" footer text when run; SnsNotifyListFragment schedules it
 * with a two-second delay at UI priority.
 */
package cn.brivovia.sns.feed.notify;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

final class HideFooterTask extends PriorityTask {
    final SnsNotifyListFragment fragment;

    HideFooterTask(SnsNotifyListFragment fragment, String name, int taskPriority) {
        super(name, taskPriority);
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.footerText.setVisibility(View.GONE);
    }
}
