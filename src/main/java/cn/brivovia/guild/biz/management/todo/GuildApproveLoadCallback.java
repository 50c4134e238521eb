/*
 * Forwards a join guild approval load result to the fragment without changing the loading view; a
 * failure is reported only as a toast.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

class GuildApproveLoadCallback implements ResultCallback {
    final GuildApproveFragment.LoadCallback owner;

    GuildApproveLoadCallback(GuildApproveFragment.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object info) {
        Bundle data = (Bundle) info;
        // Set before reading so that the bundle's JoinGuildApproveInfo parcelables can be
        // unmarshalled.
        data.setClassLoader(JoinGuildApproveInfo.class.getClassLoader());
        GuildApproveFragment.onLoadSuccess(owner.fragment, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        String toastMsg = ErrorMessages.getMessage(code, msg);

        // When ErrorMessages yields an empty message, nothing is shown at all, unlike the error
        // callback, which falls back to an error view.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.show(toastMsg);
        }
    }
}
