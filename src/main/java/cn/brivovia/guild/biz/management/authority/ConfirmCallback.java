/*
 * Runs when the user confirms the save dialog on the position setting screen. It builds the list
 * of enabled privileges and refuses an empty list unless the level is 3. It then sends a create or
 * an update request, depending on isCreating.
 */
package cn.brivovia.guild.biz.management.authority;

import org.json.JSONArray;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.authority.model.CreatePositionRequest;
import cn.brivovia.guild.biz.management.authority.model.UpdatePositionRequest;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ConfirmCallback implements ActionCallbackHelper.ActionCallback {
    final GuildPositionSettingFragment fragment;

    ConfirmCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        JSONArray privilegeArr = fragment.buildPrivilegeArray();

        // Level 3 rows show a "not set" tip instead of a switch in PrivilegeAdapter, so such a
        // position can be saved with no privileges at all.
        if (fragment.level != 3) {
            if (privilegeArr.length() == 0) {
                ToastUtil.showToast(R.string.guild_positions_privilege_empty_tips);
                return;
            }
        }
        if (fragment.isCreating) {
            // show loading
            fragment.showWaitDialog(R.string.create_position, true);
            // The create request carries no level, while the update below also sends the level
            // taken from the PositionInfo argument.
            new CreatePositionRequest(fragment.guildId, fragment.positionName, privilegeArr)
                    .requestWithObjectCallback(new CreatePositionCallback(fragment));
        }
        // 编辑职位
        else {
            // show loading
            fragment.showWaitDialog(R.string.update_position, true);
            new UpdatePositionRequest(fragment.guildId, fragment.positionName, fragment.level, privilegeArr)
                    .requestWithObjectCallback(new PositionSettingCallback(fragment));
        }
    }
}
