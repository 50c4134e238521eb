/*
 * Handles the reply to a create-position request. Both paths close the wait dialog first. On
 * success, if the fragment is still added, it toasts, stores a refresh result and goes back; an
 * error becomes a toast through showRequestError.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CreatePositionCallback implements BaseNetRequest.ObjectCallback {
    final GuildPositionSettingFragment fragment;

    CreatePositionCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable object) {
        fragment.dismissWaitDialog();
        // Skipped if the fragment was detached while the request was pending.
        if (fragment.isAdded()) {
            ToastUtil.showToast(R.string.guild_positions_create_tips);
            // Stored before going back, so the result the opener receives carries RESULT_OK.
            fragment.setRefreshResult();
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(long errCode, int transId, String msg) {
        fragment.dismissWaitDialog();
        GuildPositionSettingFragment.showRequestError((int) errCode, msg);
    }
}
