/*
 * Shows a success toast and has the voucher adapter's shared refresher reload its data after a
 * gift assignment finishes.
 */
package cn.brivovia.guild.biz.gift.adapter;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class AssignCallback implements ResultCallback {
    final VoucherListAdapter adapter;

    AssignCallback(VoucherListAdapter voucherListAdapter) {
        this.adapter = voucherListAdapter;
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtil.showToast(R.string.assign_success);
        // The refresher is the one passed to the adapter's constructor, so on success the list is
        // reloaded from its source rather than patched in place.
        adapter.refresher.loadData();
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {

    }
}
