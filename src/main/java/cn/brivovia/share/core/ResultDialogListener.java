/*
 * Button callback of the share result dialog, holding the outcome and game id that
 * ResultDialogClickListener reads when it broadcasts.
 */
package cn.brivovia.share.core;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class ResultDialogListener implements DialogButtonCallback
{

    final ShareResultCallback owner;
    /**
     * isSuccess and gameId come from ShareResultCallback.showResult.
     */
    final boolean isSuccess;
    final int gameId;

    ResultDialogListener(ShareResultCallback owner, boolean isSuccess, int gameId)
    {
        this.owner = owner;
        this.isSuccess = isSuccess;
        this.gameId = gameId;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View v)
    {
        // The broadcast follows the dismissal and knows which button was pressed.
        dialog.dismiss(new ResultDialogClickListener(this, v));
    }
}
