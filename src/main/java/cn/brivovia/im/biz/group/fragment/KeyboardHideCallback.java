/*
 * Dialog cancel listener for the level name fragment that hides the soft keyboard tied to the name
 * input's window, so cancelling closes the keyboard too.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class KeyboardHideCallback implements ActionCallbackHelper.DialogCancelListener {
    final GroupSetMemberLevelNamesFragment fragment;
    final EditText nameInput;

    KeyboardHideCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, EditText editText) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.nameInput = editText;
    }

    @Override
    public final void onCancel() {
        KeyboardUtils.hideSoftInput(this.fragment.getActivity(), this.nameInput.getWindowToken());
    }
}
