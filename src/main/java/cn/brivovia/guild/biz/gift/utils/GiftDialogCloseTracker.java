/*
 * Default confirm action for gift dialogs; it only writes a "Close dialog" log entry and does
 * nothing else.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 关闭对话框默认监听
 *
 */
public final class GiftDialogCloseTracker implements ActionCallbackHelper.ActionCallback {

    @Override
    public final void onConfirm() {
        StatLogger.log("Close dialog");
    }
}
