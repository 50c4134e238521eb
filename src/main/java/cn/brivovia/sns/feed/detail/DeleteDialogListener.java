/*
 * Button handler for the delete dialog. Taps on the checkbox are ignored, so toggling it leaves
 * the dialog open. Any other button closes the dialog and hands over a DeleteConfirmListener that
 * acts once dismissal completes. The fields carry what that listener needs.
 */
package cn.brivovia.sns.feed.detail;

import android.view.View;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import jiuyou.lt.R;

final class DeleteDialogListener implements DialogButtonCallback {
    final TopicMenuPresenter presenter;
    final String topicId;
    /** The dialog's content, holding the "delete all" checkbox. */
    final View contentView;
    final ResultCallback deleteCallback;

    DeleteDialogListener(TopicMenuPresenter presenter, String topicId, View contentView, ResultCallback deleteCallback) {
        this.presenter = presenter;
        this.topicId = topicId;
        this.contentView = contentView;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View dialogView) {
        if (dialogView.getId() != R.id.checkbox) {
            dialog.dismiss(new DeleteConfirmListener(this, dialogView));
        }
    }

}
