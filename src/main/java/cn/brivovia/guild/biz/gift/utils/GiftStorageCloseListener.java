/*
 * Confirm action that logs the dialog close and then opens the gift storage management fragment
 * with no arguments. openStorage is set to true by the only constructor, so the navigation runs on
 * every confirm.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 打开礼包仓库监听
 *
 */
public final class GiftStorageCloseListener implements ActionCallbackHelper.ActionCallback {
    private final boolean openStorage;

    public GiftStorageCloseListener() {
        openStorage = true;
    }

    @Override
    public final void onConfirm() {
        StatLogger.log("Close dialog");
        if (openStorage) {
            Framework.getInstance().getNavigator().startFragment(GiftStorageManagementFragment.class.getName(), null);
        }
    }
}
