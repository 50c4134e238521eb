/*
 * Reports how a share ended: onStart reports success and onFinish failure, both through
 * showResult. For sina and feed it broadcasts at once; otherwise it shows a dialog asking whether
 * to stay or go back to the game, whose buttons and cancel are answered by
 * ResultDialogClickListener and ResultDialogStayListener. platform must be set before either call,
 * and each call clears it afterwards.
 */
package cn.brivovia.share.core;

import android.app.Activity;
import android.content.res.Resources;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.share.callback.ShareCallback;

import jiuyou.lt.R;

public final class ShareResultCallback implements ShareCallback
{
    AbstractPlatform platform;

    @Override
    public final void onStart()
    {
        showResult(true);
        platform = null;
    }

    @Override
    public final void onFinish()
    {
        showResult(false);
        platform = null;
    }

    private void showResult(boolean isSuccess)
    {
        Resources res = BrivoViaClientApplication.getInstance().getResources();
        String platform = this.platform.parameter.getString("platform");
        // The cast needs gameId stored as an Integer; any other type throws ClassCastException.
        int gameId = (Integer) this.platform.parameter.get("gameId");
        // sina and feed skip the dialog and report with flag true, the same flag the right button
        // sends.
        if ("sina".equals(platform) || "feed".equals(platform))
        {
            ShareHelper.sendShareResultBroadcast(BrivoViaClientApplication.getInstance(), isSuccess ? 3
                    : 4, true, gameId);
        }
        else
        {
            Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
            // Without a current activity no dialog is shown and nothing is broadcast.
            if (null != activity)
            {
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder.setTitle(res.getString(isSuccess ? R.string.share_succeed : R.string.share_failed))
                        .setMessage(res.getString(R.string.is_stay_in_brivovia)).setLeftButtonVisible(true)
                        .setLeftButtonText(res.getString(R.string.stay_in_brivovia)).setRightButtonVisible(true)
                        .setRightButtonText(res.getString(R.string.back_to_game));
                ContentDialog.Builder<Object> mBuilder = new ContentDialog.Builder<>(activity);
                mBuilder.contentView = builder.build();
                // The user can cancel the dialog; the cancel listener below reports that like the
                // left button.
                mBuilder.cancelable = true;
                // The button listener closes the dialog itself, so the broadcast follows the
                // dismissal and knows which button was pressed.
                mBuilder.autoDismiss = false;
                mBuilder.buttonCallback = new ResultDialogListener(this, isSuccess, gameId);
                mBuilder.buttonStyle = ContentDialog.ButtonStyle.HORIZONTAL;
                ContentDialog dialog = mBuilder.create();
                final ResultDialogStayListener stayListener = new ResultDialogStayListener(this, isSuccess, gameId);
                // Only a cancel arrives here; a button press closes the dialog through
                // ResultDialogListener instead.
                dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(android.content.DialogInterface d) {
                        stayListener.onDismissed();
                    }
                });
                dialog.show();
            }
        }
    }
}
