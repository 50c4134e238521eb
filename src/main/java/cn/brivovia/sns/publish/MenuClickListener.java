/*
 * Dialog button callback that closes the dialog and defers the work to ShareCancelAction. It
 * passes the pressed button so the action can check its id once the dialog is gone.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class MenuClickListener implements DialogButtonCallback {
    final TopicPostFragment fragment;

    MenuClickListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View v) {
        dialog.dismiss(new ShareCancelAction(this, v));
    }
}
