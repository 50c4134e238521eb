/*
 * Handles the result of an assignment started by PrepaidCardsAdapter.assignPrize: on success it
 * shows the assign-success toast and has the adapter's GiftListRefresher reload the data; a
 * failure does nothing.
 */
package cn.brivovia.guild.biz.gift.adapter;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class PrepaidAssignCallback implements ResultCallback {
    final PrepaidCardsAdapter outer;

    PrepaidAssignCallback(PrepaidCardsAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtil.showToast(R.string.assign_success);
        this.outer.listener.loadData();
    }

    @Override
    public final void onFailure(int code, String msg) {
    }
}
