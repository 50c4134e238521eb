/*
 * Cancel listener for the find-password dialog. Its onCancel is empty, so dismissing the dialog
 * leaves the fragment's state as it was.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class FindPasswordDismissAction implements ActionCallbackHelper.DialogCancelListener {
    final GuildFindPasswordFragment fragment;

    FindPasswordDismissAction(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onCancel() {
    }
}
