/*
 * Dialog cancel listener that sends the business card fragment back by calling its onBackPressed
 * each time the dialog is cancelled.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class BusinessCardCancelListener implements ActionCallbackHelper.DialogCancelListener {
    final GuildBusinessCardFragment fragment;

    BusinessCardCancelListener(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.onBackPressed();
    }
}
