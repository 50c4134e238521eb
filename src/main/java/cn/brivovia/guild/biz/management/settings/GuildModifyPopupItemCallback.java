/*
 * Runs once the modify dialog has finished dismissing and acts on the button that was clicked.
 * Only the right button pops the current fragment.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class GuildModifyPopupItemCallback implements ContentDialog.PopupItemCallback {
    final GuildModifyPopupListener popupListener;
    final View view;

    GuildModifyPopupItemCallback(GuildModifyPopupListener guildModifyPopupListener, View view) {
        this.popupListener = guildModifyPopupListener;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        // Keys on the clicked view's ID, captured at click time. Every other button only closes
        // the dialog, with no navigation.
        switch (this.view.getId()) {
            case R.id.btn_right:
                this.popupListener.fragment.popCurrentFragment();
                return;
            default:
                return;
        }
    }
}
