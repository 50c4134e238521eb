/*
 * When the dialog is confirmed, records a behavior statistic and then starts the find-password
 * request through the fragment's static submitFindPassword.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class FindPasswordConfirmAction implements ActionCallbackHelper.ActionCallback {
    final GuildFindPasswordFragment fragment;

    FindPasswordConfirmAction(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onConfirm() {
        // The stat is recorded before submitting, so it is counted even if the request later
        // fails.
        StatAggregator.getInstance().addStatWithExtras("detail_chat", "xgglmm_wjmm", "sl", "40010009");
        GuildFindPasswordFragment.submitFindPassword(this.fragment);
    }
}
