/*
 * Prioritised task that, when run, starts a pull-to-refresh from code. It reaches the refresh
 * frame through the fragment's list controller, whose presenter it casts to ListDataView.
 */
package cn.brivovia.sns.feed.topiclist;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.sns.base.template.presenter.ListDataView;

final class ReloadTask
extends PriorityTask {
    final ListRefreshListener owner;

    ReloadTask(ListRefreshListener listRefreshListener, String string2, int n) {
        super(string2, n);
        this.owner = listRefreshListener;
    }

    @Override
    public final void run() {
        ((ListDataView) this.owner.fragment.listController.presenter).getPtrFrameLayout().autoRefresh(false);
    }
}
