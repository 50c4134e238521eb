package cn.brivovia.im.biz.group.fragment;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

/**
 * Shows the recommendation tips and hands accountList to the adapter. The fragment's fields are read
 * when the task runs, not when it is created.
 */
final class SearchPublicAccountShowTask extends PriorityTask {
    final SearchPublicAccountByNameFragment owner;

    SearchPublicAccountShowTask(SearchPublicAccountByNameFragment fragment, String str, int i) {
        super(str, i);
        this.owner = fragment;
    }

    @Override // cn.brivovia.library.task.PriorityTask
    public final void run() {
        this.owner.recommendTips.setVisibility(View.VISIBLE);
        this.owner.recommendAdapter.setAccountList(this.owner.accountList);
    }
}
