package cn.brivovia.im.biz.group.fragment;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

/**
 * Shows the recommendation tips and hands accountList to the adapter. The this$0 fields are read
 * when the task runs, not when it is created.
 */
final class SearchPublicAccountShowTask extends PriorityTask {
    final SearchPublicAccountByNameFragment$3 owner;

    SearchPublicAccountShowTask(SearchPublicAccountByNameFragment$3 searchPublicAccountByNameFragment$3, String str, int i) {
        super(str, i);
        this.owner = searchPublicAccountByNameFragment$3;
    }

    @Override // cn.brivovia.library.task.PriorityTask
    public final void run() {
        this.owner.this$0.recommendTips.setVisibility(View.VISIBLE);
        this.owner.this$0.recommendAdapter.setData(this.owner.this$0.accountList);
    }
}
