/*
 * Cancel action for the remark-edit dialog; it only hides the soft keyboard tied to the edit
 * field's window and saves nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class KeyboardHideCallback2 implements ActionCallbackHelper.DialogCancelListener {
    final GameGroupInfoFragment fragment;
    final EditText editRemarkText;

    KeyboardHideCallback2(GameGroupInfoFragment gameGroupInfoFragment, EditText editText) {
        this.fragment = gameGroupInfoFragment;
        this.editRemarkText = editText;
    }

    @Override
    public final void onCancel() {
        // The EditText's window token tells the input method which window to hide it from.
        KeyboardUtils.hideSoftInput(this.fragment.getActivity(), this.editRemarkText.getWindowToken());
    }
}
