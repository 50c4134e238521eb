/*
 * Confirm handler for GroupInfoFragment's text-entry dialog. It hides the keyboard, then passes
 * the cleaned text to the fragment's submitText.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class GroupInfoTextConfirmListener implements ActionCallbackHelper.ActionCallback {

    GroupInfoTextConfirmListener(GroupInfoFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.text = editText;
    }

    @Override
    public final void onConfirm() {
        KeyboardUtils.hideKeyboard(fragment.hostActivity, text.getWindowToken());
        // Trimming runs before line breaks are removed, so "  new\nname " becomes "new\nname" and
        // then "newname".
        String newInfo = text.getText().toString().trim().replace("\n", "").replace("\r", "");
        GroupInfoFragment.submitText(fragment, newInfo);
    }

    final GroupInfoFragment fragment;
    final EditText text;
}
