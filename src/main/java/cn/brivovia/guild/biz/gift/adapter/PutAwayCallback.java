/*
 * Handles the result of a put-away change made from GuildGiftAdapter.putAway. On success it
 * broadcasts guild_gift_manage_event through the navigator, shows the success toast, replaces the
 * gift at its row index with the updated GuildGiftInfo from the result Bundle, and refreshes the
 * list. On failure it shows a toast chosen as described below.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class PutAwayCallback implements ResultCallback {
    final GuildGiftAdapter outer;
    final int index;

    PutAwayCallback(GuildGiftAdapter outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void onSuccess(Object result) {
        Bundle bundle = (Bundle) result;

        // The notification goes out before the local row is updated, so it is sent even when the
        // row index is no longer in range.
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_gift_manage_event"));

        ToastUtil.showToast(R.string.setting_success);


        // The class loader is set before getParcelable so the Bundle can unparcel GuildGiftInfo;
        // the default loader may not find the app's class.
        ClassLoader cl = GuildGiftInfo.class.getClassLoader();
        bundle.setClassLoader(cl);

        GuildGiftInfo info = bundle.getParcelable("data");

        // Guards against a list that has shrunk since the request was sent; the refresh below runs
        // either way.
        if (index < outer.items.size()) {
            outer.items.set(index, info);
        }

        // Update UI
        outer.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(int code, String msg) {
        String message = this.outer.context.getString(R.string.request_timeout_msg);
        // The toast text is picked in this order: the network-failure text when there is no
        // network, otherwise the mapped message for code and msg, and, if that is empty, the
        // timeout text prepared above.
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
