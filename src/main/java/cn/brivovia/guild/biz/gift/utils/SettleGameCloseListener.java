/*
 * Confirm action for the settle game tip dialog. It logs the close, then navigates to the settle
 * game fragment with no arguments.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.library.stat.log.StatLogger;

final class SettleGameCloseListener implements ActionCallbackHelper.ActionCallback {
    @Override
    public final void onConfirm() {
        StatLogger.log("Close dialog");
        Framework.getInstance().getNavigator().startFragment(SettleGameFragment.class.getName(), null);
    }
}
