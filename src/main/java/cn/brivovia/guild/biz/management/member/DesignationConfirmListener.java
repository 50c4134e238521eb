/*
 * On confirm of the designation dialog, hides the keyboard, reads the typed title and passes it
 * with the stored guild and member ids to RequestHelper.setDesignation, which sends the request.
 */
package cn.brivovia.guild.biz.management.member;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class DesignationConfirmListener implements ActionCallbackHelper.ActionCallback {
    final RequestHelper owner;
    private final EditText editText;
    final long ucId;

    DesignationConfirmListener(RequestHelper requestHelper, EditText editText, long ucId) {
        this.owner = requestHelper;
        this.editText = editText;
        this.ucId = ucId;
    }

    @Override
    public final void onConfirm() {
        ToastUtil.hideKeyboard(this.owner.context, this.editText.getWindowToken());
        // Input made only of spaces trims to empty, which makes setDesignation show the
        // cancel_title loading text instead of setting_title.
        String designation = this.editText.getText().toString().trim();
        RequestHelper.setDesignation(this.owner, this.owner.guildId, this.ucId, designation);
    }
}
