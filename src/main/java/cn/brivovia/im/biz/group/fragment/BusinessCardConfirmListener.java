/*
 * Dialog confirm action that first closes the business card fragment, then opens the home page for
 * the fragment's ucid.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

final class BusinessCardConfirmListener implements ActionCallbackHelper.ActionCallback {
    final GuildBusinessCardFragment fragment;

    BusinessCardConfirmListener(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.onBackPressed();
        // ucid is read from the fragment after onBackPressed has already run.
        HomePageNavigator.open(this.fragment.ucid, 2, null, null);
    }
}
