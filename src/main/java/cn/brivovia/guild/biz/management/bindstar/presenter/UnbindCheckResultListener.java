/*
 * Handles the reply to an unbind check. When the reply's "result" flag is true, it builds a
 * confirmation dialog. The dialog has a tips title, a message formatted with the user name, an
 * optional sub-message, and cancel and confirm buttons. The CommonDialog content is placed inside
 * a cancelable ContentDialog. Button clicks go to a BindStarDialogClickListener that holds an
 * UnbindConfirmCallback, and that callback reads the presenter and starUcid from this listener.
 * When "result" is false, no dialog appears.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.management.bindstar.dialog.BindStarDialogClickListener;

import jiuyou.lt.R;

public class UnbindCheckResultListener extends IResultListener {
    final BindStarPresenter presenter;
    final Activity activity;
    final String userName;
    final long starUcid;

    public UnbindCheckResultListener(BindStarPresenter presenter, Activity activity, String userName, long starUcid) {
        super();
        this.presenter = presenter;
        this.activity = activity;
        this.userName = userName;
        this.starUcid = starUcid;
    }

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public void onResult(final Bundle bundle) {
        if (bundle.getBoolean("result")) {
            final boolean canBind = bundle.getBoolean("can_Bind");
            final String message = bundle.getString("message");
            final UnbindConfirmCallback unbindConfirmCallback = new UnbindConfirmCallback(this);
            Activity activity = this.activity;
            String userName = this.userName;
            // The server message appears only when can_Bind is false. For example, can_Bind true
            // gives an empty sub-message even if a message was sent.
            String subMessage = canBind ? "" : message;
            final CommonDialog.Builder contentBuilder = new CommonDialog.Builder(activity);
            // R.string.guild_unbind_star_tips is formatted with userName as its single argument.
            contentBuilder.setTitle(activity.getString(R.string.tips)).setMessage(activity.getString(R.string.guild_unbind_star_tips, new Object[]{userName})).setSubMessage(subMessage).setLeftButtonVisible(true).setLeftButtonText(activity.getString(R.string.cancel)).setRightButtonVisible(true).setRightButtonText(activity.getString(R.string.confirm));
            ContentDialog.Builder dialogBuilder = new ContentDialog.Builder(activity);
            // The CommonDialog content is wrapped in ContentDialog, which owns cancelling and
            // click routing.
            dialogBuilder.contentView = contentBuilder.build();
            dialogBuilder.cancelable = true;
            // The dialog closes on the back key and on a touch outside, without calling the
            // confirm callback.
            dialogBuilder.canceledOnTouchOutside = true;
            dialogBuilder.buttonCallback = new BindStarDialogClickListener(unbindConfirmCallback);
            dialogBuilder.build().show();
        }
    }
}
