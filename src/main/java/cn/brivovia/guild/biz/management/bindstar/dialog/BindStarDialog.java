/*
 * Shows a confirmation or notice dialog for binding a star. A CommonDialog is set up according to
 * isBind, built, and placed as the body of a ContentDialog. That dialog's button callback
 * dismisses it and calls the ConfirmCallback on the right button.
 */
package cn.brivovia.guild.biz.management.bindstar.dialog;

import android.app.Activity;

import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.management.bindstar.ConfirmCallback;

import jiuyou.lt.R;

public final class BindStarDialog {

    public static void show(Activity context, boolean isBind, String content, String starName, ConfirmCallback callback) {
        CommonDialog.Builder b = new CommonDialog.Builder(context);
        // If isBind is true, the message is the tips string formatted with starName, content goes
        // below it, and both the cancel and confirm buttons show. If false, content is the
        // message, the submessage is empty and only the know button shows, so confirm is not
        // offered.
        b.setTitle(context.getString(R.string.tips))
                .setMessage(isBind ? context.getString(R.string.guild_bind_star_tips, starName) : content)
                .setSubMessage(!isBind ? "" : content)
                .setLeftButtonVisible(true)
                .setLeftButtonText(isBind ? context.getString(R.string.cancel) : context.getString(R.string.know))
                .setRightButtonVisible(isBind)
                .setRightButtonText(context.getString(R.string.confirm));

        ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(context);
        // The built CommonDialog becomes the body of the outer ContentDialog, which owns the
        // buttons and cancel behaviour.
        dialogBuilder.contentView = b.build();
        dialogBuilder.cancelable = true;
        dialogBuilder.canceledOnTouchOutside = true;
        dialogBuilder.buttonCallback = new BindStarDialogListener(callback);
        dialogBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
        dialogBuilder.build().show();
    }
}
