/*
 * Button handler for the modify screen's dialog. Every click dismisses the dialog and passes the
 * clicked view to a post-dismiss callback, which decides whether to navigate.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class GuildModifyPopupListener implements DialogButtonCallback {
    final GuildModifyFragment fragment;

    GuildModifyPopupListener(GuildModifyFragment guildModifyFragment) {
        this.fragment = guildModifyFragment;
    }

    @Override
    public final void onButtonClick(ContentDialog contentDialog, View view) {
        contentDialog.dismiss(new GuildModifyPopupItemCallback(this, view));
    }
}
