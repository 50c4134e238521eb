/*
 * Confirm action of the group rename dialog. It rejects an empty input with a toast, otherwise
 * hands the text to GroupManageFragment.updateName, and hides the keyboard in both cases.
 */
package cn.brivovia.im.biz.group.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupNameEditCallback implements ActionCallbackHelper.ActionCallback {
    final GroupManageFragment fragment;
    final EditText nameInput;

    GroupNameEditCallback(GroupManageFragment groupManageFragment, EditText editText) {
        this.fragment = groupManageFragment;
        this.nameInput = editText;
    }

    @Override
    public final void onConfirm() {
        // An empty name only shows a toast; no update is sent.
        if (TextUtils.isEmpty(this.nameInput.getText())) {
            ToastUtil.showToast(R.string.group_update_name_toast);
        } else {
            GroupManageFragment.updateName(this.fragment, this.nameInput.getText().toString());
        }
        // Runs on both paths, so the keyboard closes even when the name is rejected.
        KeyboardUtils.hideSoftInput(this.fragment.getActivity(), this.nameInput.getWindowToken());
    }
}
