/*
 * Closes the soft keyboard when the designation dialog is cancelled, using the input field's
 * window token and the helper's context; no request is sent.
 */
package cn.brivovia.guild.biz.management.member;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class DesignationCancelListener implements ActionCallbackHelper.DialogCancelListener {
    final RequestHelper owner;
    private final EditText editText;

    DesignationCancelListener(RequestHelper requestHelper, EditText editText) {
        this.owner = requestHelper;
        this.editText = editText;
    }

    @Override
    public final void onCancel() {
        ToastUtil.hideKeyboard(this.owner.context, this.editText.getWindowToken());
    }
}
