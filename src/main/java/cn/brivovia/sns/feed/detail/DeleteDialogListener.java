package cn.brivovia.sns.feed.detail;

import android.view.View;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog2;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import jiuyou.lt.R;

/**
 * Button handler for the delete dialog.
 */
final class DeleteDialogListener implements DialogButtonCallback {
    final TopicMenuPresenter presenter;
    final String topicId;
    final CommonDialog.Builder dialogBuilder;
    final ResultCallback deleteCallback;

    DeleteDialogListener(TopicMenuPresenter presenter, String topicId, CommonDialog.Builder dialogBuilder, ResultCallback deleteCallback) {
        this.presenter = presenter;
        this.topicId = topicId;
        this.dialogBuilder = dialogBuilder;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public final void onClick(CommonDialog2 dialog, View dialogView) {
        // Taps on the checkbox keep the dialog open so it can be toggled. Any other button
        // dismisses it, and the outcome is handled after dismissal.
        if (dialogView.getId() != R.id.cb_wifi_tips) {
            dialog.dismiss(new DeleteConfirmListener(this, dialogView));
        }
    }

}
