/*
 * Handles the result for the condition dialog; GuildGiftAdapter.openSetCondition registers it. On
 * success it reads the updated GuildGiftInfo from the result Bundle, writes it into the adapter's
 * list at its row index, and refreshes the list. A failure shows a toast chosen in the same order
 * as in PutAwayCallback.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SetConditionCallback implements ResultCallback {
    final GuildGiftAdapter outer;
    final int index;

    SetConditionCallback(GuildGiftAdapter outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle bundle = (Bundle) result;

        // Lets the Bundle find the GuildGiftInfo class when unparcelling "data".
        ClassLoader cl = GuildGiftInfo.class.getClassLoader();
        bundle.setClassLoader(cl);

        GuildGiftInfo info = bundle.getParcelable("data");

        // A null parcel leaves the list unchanged, with no refresh and no assignment.
        if (info != null) {
            if (index < outer.items.size()) {
                outer.items.set(index, info);
            }

            outer.notifyDataSetChanged();

            // When the new condition leaves assignType at 2, the gift is assigned at once;
            // outer.assign reads the record at index, so the store above has to happen first.
            if (info.assignType == 2) {
                outer.assign(index);
            }
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        String message = this.outer.context.getString(R.string.request_timeout_msg);
        // No network shows the network-failure text; otherwise the mapped message for code and msg
        // is shown, falling back to the timeout text when it is empty.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            String fmsg = ErrorMessages.getMessage(code, msg);
            if (!TextUtils.isEmpty(fmsg)) {
                ToastUtil.showToastMessage(fmsg);
            } else {
                ToastUtil.showToastMessage(message);
            }
        }
    }
}
