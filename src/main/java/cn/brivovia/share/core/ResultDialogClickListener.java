/*
 * Sends the share-result broadcast once the result dialog has closed after a button press: the
 * left button sends flag false and the right button flag true, with status 3 on success and 4 on
 * failure.
 */
package cn.brivovia.share.core;

import android.app.Activity;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class ResultDialogClickListener implements ContentDialog.PopupItemCallback
{

    final ResultDialogListener owner;
    final View view;

    ResultDialogClickListener(ResultDialogListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDismissed()
    {
        // Any other view id sends nothing.
        switch (view.getId())
        {
            case R.id.btn_left:
            {
                // The current activity is looked up when the dialog has closed; with none, no
                // result is broadcast.
                Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
                if (null != activity)
                {
                    ShareHelper.sendShareResultBroadcast(activity,
                            owner.isSuccess ? 3 : 4, false, owner.gameId);
                }
                break;
            }
            case R.id.btn_right:
            {
                Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
                if (null != activity)
                {
                    ShareHelper.sendShareResultBroadcast(activity,
                            owner.isSuccess ? 3 : 4, true, owner.gameId);
                }
                break;
            }
        }
    }
}
