/*
 * Handles the confirm button of the group-rename dialog. A non-empty input is passed with the
 * owner's groupId to the fragment's access$4800 helper, an empty one shows a toast, and the
 * keyboard is hidden either way.
 */
package cn.brivovia.im.biz.group.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ArmyGroupNameConfirmCallback implements ActionCallbackHelper.ActionCallback {
    final ArmyGroupManageFragment owner;
    final EditText inputView;

    ArmyGroupNameConfirmCallback(ArmyGroupManageFragment armyGroupManageFragment, EditText editText) {
        this.owner = armyGroupManageFragment;
        this.inputView = editText;
    }

    @Override // cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper.ActionCallback
    public final void onConfirm() {
        // TextUtils.isEmpty treats null and zero-length text alike, while text made only of
        // whitespace counts as non-empty and is sent.
        if (!TextUtils.isEmpty(this.inputView.getText())) {
            ArmyGroupManageFragment.access$4800(this.owner, this.inputView.getText().toString(), this.owner.groupId);
        } else {
            ToastUtil.showToast(R.string.group_update_name_toast);
        }
        KeyboardUtils.hideSoftKeyboard(this.owner.getActivity(), this.inputView.getWindowToken());
    }
}
