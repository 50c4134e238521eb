/*
 * Handles the result of an assignment started by DeadlinePrepaidCardsAdapter.assignPrize: on
 * success it shows the assign-success toast and asks the adapter's GiftListRefresher to reload the
 * data; a failure does nothing.
 */
package cn.brivovia.guild.biz.gift.adapter;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DeadlineAssignCallback implements ResultCallback {
    final DeadlinePrepaidCardsAdapter adapter;

    DeadlineAssignCallback(DeadlinePrepaidCardsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtil.showToast(R.string.assign_success);
        this.adapter.listener.loadData();
    }

    @Override
    public final void onFailure(int code, String msg) {
    }
}
