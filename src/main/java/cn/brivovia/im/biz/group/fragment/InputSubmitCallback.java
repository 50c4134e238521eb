/*
 * Confirm action for the remark-edit dialog on GameGroupInfoFragment; it hides the soft keyboard
 * for the edit field, then saves the entered remark.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class InputSubmitCallback implements ActionCallbackHelper.ActionCallback {
    final GameGroupInfoFragment fragment;
    final EditText editRemarkText;

    InputSubmitCallback(GameGroupInfoFragment gameGroupInfoFragment, EditText editText) {
        this.fragment = gameGroupInfoFragment;
        this.editRemarkText = editText;
    }

    @Override
    public final void onConfirm() {
        KeyboardUtils.hideSoftInput(this.fragment.getActivity(), this.editRemarkText.getWindowToken());
        // The remark is trimmed and every line break is removed, so an entry like " a\nb " is
        // saved as "ab".
        this.fragment.saveRemark(this.editRemarkText.getText().toString().trim().replace("\n", "").replace("\r", ""));
    }
}
