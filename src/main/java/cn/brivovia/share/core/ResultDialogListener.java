package cn.brivovia.share.core;

import android.view.View;

import cn.brivovia.guild.biz.common.widget.dialog.core.CommonDialog2;
import cn.brivovia.guild.biz.common.widget.dialog.core.DialogButtonCallback;

final class ResultDialogListener implements DialogButtonCallback
{

    final ShareResultCallback owner;
    final boolean isSuccess;
    final int gameId;

    ResultDialogListener(ShareResultCallback owner, boolean isSuccess, int gameId)
    {
        this.owner = owner;
        this.isSuccess = isSuccess;
        this.gameId = gameId;
    }

    @Override
    public final void onClick(CommonDialog2 dialog, View v)
    {
        // The click handler replaces the stay listener before dismissing. That way the broadcast
        // follows the dismissal and knows which button was pressed.
        dialog.itemCallback = new ResultDialogClickListener(this, v);
        dialog.dismiss();
    }
}
