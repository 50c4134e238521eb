/*
 * Cancel handler for a text-entry dialog in GroupManageFragment. It only hides the soft keyboard,
 * using the fragment's activity and the EditText's window token.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class GroupManageKeyboardListener implements ActionCallbackHelper.DialogCancelListener {
    GroupManageKeyboardListener(GroupManageFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.text = editText;
    }

    @Override
    public final void onCancel() {
        KeyboardUtils.hideKeyboard(fragment.getActivity(), text.getWindowToken());
    }

    final GroupManageFragment fragment;
    final EditText text;
}
