/*
 * Cancel handler for a text-entry dialog in GroupInfoFragment. On cancel it hides the soft
 * keyboard, using the fragment's host activity and the EditText's window token, and submits
 * nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class GroupInfoKeyboardListener
        implements ActionCallbackHelper.DialogCancelListener {

    final GroupInfoFragment fragment;
    final EditText text;


    GroupInfoKeyboardListener(GroupInfoFragment groupInfoFragment, EditText editText) {
        fragment = groupInfoFragment;
        text = editText;
    }

    @Override
    public final void onCancel() {
        KeyboardUtils.hideKeyboard(fragment.hostActivity, text.getWindowToken());
    }

}
