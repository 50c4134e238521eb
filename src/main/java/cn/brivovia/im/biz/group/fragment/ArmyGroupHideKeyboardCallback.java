/*
 * Hides the soft keyboard when a dialog that holds the group-name input is cancelled, using the
 * owning fragment's activity and the input view's window token.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class ArmyGroupHideKeyboardCallback implements ActionCallbackHelper.DialogCancelListener {
    final ArmyGroupManageFragment owner;
    final EditText inputView;

    ArmyGroupHideKeyboardCallback(ArmyGroupManageFragment armyGroupManageFragment, EditText editText) {
        this.owner = armyGroupManageFragment;
        this.inputView = editText;
    }

    @Override // cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper.DialogCancelListener
    public final void onCancel() {
        // The window token is taken from the EditText, which ties the dismissal to the window that
        // field sits in.
        KeyboardUtils.hideSoftKeyboard(this.owner.getActivity(), this.inputView.getWindowToken());
    }
}
