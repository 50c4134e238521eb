/*
 * Bridges a confirm dialog to the guild-name change request: on confirmation it passes the held
 * fragment to that fragment's static submitApply.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class ApplyModifyGuildNameConfirm implements ActionCallbackHelper.ActionCallback {
    final ApplyModifyGuildNameFragment fragment;

    ApplyModifyGuildNameConfirm(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void onConfirm() {
        ApplyModifyGuildNameFragment.submitApply(this.fragment);
    }
}
