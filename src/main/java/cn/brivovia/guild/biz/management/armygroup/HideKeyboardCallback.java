/*
 * Hides the soft keyboard for the name input's window when the rename dialog is cancelled, as long
 * as the fragment is still added.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class HideKeyboardCallback implements ActionCallbackHelper.DialogCancelListener {

    final EditText nameInput;
    final EditArmyGroupFragment fragment;

    HideKeyboardCallback(EditArmyGroupFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public final void onCancel() {
        EditArmyGroupFragment fragment2 = fragment;
        // A fragment that is not added may have no activity, so the check keeps getActivity() from
        // handing null to the hide call.
        if (!fragment2.isAdded()) {
            return;
        }

        ToastUtil.hideSoftInput(fragment.getActivity(), nameInput.getWindowToken());
    }
}
