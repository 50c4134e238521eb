/*
 * Handles the OK button of the rename dialog: it reads and trims the typed name and rejects an
 * empty one with a toast. Otherwise it tells the fragment the name is confirmed and asks, through
 * a message, for the guild id the rename needs.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.genericframework.basic.IResultListener;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ArmyGroupNameConfirmCallback implements ActionCallbackHelper.ActionCallback {
    final EditText nameInput;
    final EditArmyGroupFragment fragment;

    ArmyGroupNameConfirmCallback(EditArmyGroupFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public final void onConfirm() {
        EditArmyGroupFragment fragment2 = fragment;
        // Without this guard a fragment that is no longer added would still get its name changed
        // and a rename sent.
        if (!fragment2.isAdded()) {
            return;
        }

        // groupName is overwritten before it is checked, so a blank entry still replaces the
        // fragment's stored name with the empty string.
        fragment.groupName = nameInput.getText().toString().trim();

        if (fragment.groupName.length() == 0) {
            // 名称未填
            ToastUtil.showToast(R.string.group_name_can_not_be_empty);

        } else {
            fragment.onNameConfirmed();
            fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // When the reply bundle is null the rename is sent with guild id 0.
                    fragment.renameGroup(bundle == null ? 0 : bundle.getLong("guildId"));
                }
            });
        }
    }
}
