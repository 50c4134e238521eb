/*
 * Continues group creation after the phone-binding flow. On a successful bind it opens
 * CreateGroupFragment with the same argument keys CreateGroupCallback uses on a direct success,
 * taking pull-up flag, game and subject from that callback. On a failed bind it shows the
 * bind-failure toast.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.account.phonebind.PhoneBindCallback;
import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class CreateGroupBindCallback implements PhoneBindCallback {
    final CreateGroupCallback callback;
    final String groupSummary;

    CreateGroupBindCallback(CreateGroupCallback callback, String groupSummary) {
        this.callback = callback;
        this.groupSummary = groupSummary;
    }

    @Override
    public final void phoneBindCallback(boolean isSuccess, String phone, JSONObject jSONObject) {
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_pull_up", this.callback.isPullUp);
            bundle.putInt("game_id", this.callback.gameId);
            bundle.putLong("im_subject_id", this.callback.subjectId);
            bundle.putString("game_name", this.callback.gameName);
            // The summary comes from this object's field, copied when the callback was built.
            bundle.putString("bundle_group_summary", this.groupSummary);
            GroupManager2.startFragment(CreateGroupFragment.class, bundle);
            // The return keeps the failure toast from showing after a successful bind.
            return;
        }
        ToastUtil.showToast(R.string.bind_phone_failure_before_create_group);
    }
}
