package cn.brivovia.share.core;

import android.app.Activity;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

final class ResultDialogStayListener implements ContentDialog.PopupItemCallback
{
    final ShareResultCallback owner;
    final boolean isSuccess;
    final int gameId;

    ResultDialogStayListener(ShareResultCallback owner, boolean isSuccess, int gameId)
    {
        this.owner = owner;
        this.isSuccess = isSuccess;
        this.gameId = gameId;
    }

    @Override
    public final void onDismissed()
    {
        // Runs when the dialog is cancelled (back key or a touch outside) rather than closed by a button. It reports like the
        // left button, with flag false.
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (null != activity)
        {
            ShareHelper.sendShareResultBroadcast(activity, isSuccess ? 3 : 4, false,
                    gameId);
        }
    }
}
