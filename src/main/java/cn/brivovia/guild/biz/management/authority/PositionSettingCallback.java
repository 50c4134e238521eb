/*
 * Handles the reply to a position edit made on GuildPositionSettingFragment. The wait dialog is
 * dismissed on both paths. Success flags a refresh result and navigates back, while failure shows
 * the error through the fragment's static helper.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 修改职位回调
 */
final class PositionSettingCallback implements BaseNetRequest.ObjectCallback {
    final GuildPositionSettingFragment fragment;

    PositionSettingCallback(GuildPositionSettingFragment f) {
        fragment = f;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        fragment.dismissWaitDialog();
        // The toast, refresh flag and back navigation run only while the fragment is added; a
        // detached fragment just has its wait dialog dismissed.
        if (fragment.isAdded()) {
            ToastUtil.showToast(R.string.guild_positions_update_tips);
            fragment.setRefreshResult();
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(long code, int versionType, String msg) {
        fragment.dismissWaitDialog();
        GuildPositionSettingFragment.showRequestError((int) code, msg);
    }
}
