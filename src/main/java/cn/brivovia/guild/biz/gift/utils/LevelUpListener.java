package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

/**
 * The "level up" link of the gift notice: closes the notice and goes back to the guild's home,
 * where the guild levels up.
 */
final class LevelUpListener implements LinkSpan.OnLinkClickListener<Object> {
    final ActionCallbackHelper.AlertDialogBuilder builder;

    LevelUpListener(ActionCallbackHelper.AlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onLinkClick(Object arg) {
        builder.dialog.dismiss();
        Framework.getInstance().getNavigator().sendMessage("guild_back_to_guild_base");
    }
}
