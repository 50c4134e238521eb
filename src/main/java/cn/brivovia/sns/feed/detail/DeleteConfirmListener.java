/*
 * Runs after the delete dialog has closed and sends the delete request only when the right button
 * was the one pressed. It takes the topic id, the result callback and the checkbox state from the
 * DeleteDialogListener that created it, so that listener's content view must still hold the
 * checkbox. Any other button just leaves the dialog closed.
 */
package cn.brivovia.sns.feed.detail;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.stat.TopicEditStat;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.feed.model.DeleteCallback;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.topic.DeleteTopicRequest;

import jiuyou.lt.R;

final class DeleteConfirmListener implements ContentDialog.PopupItemCallback {
    final DeleteDialogListener parentListener;

    final View dialogView;

    DeleteConfirmListener(DeleteDialogListener parentListener, View dialogView) {
        this.parentListener = parentListener;
        this.dialogView = dialogView;
    }

    @Override
    public final void onDismissed() {
        switch (this.dialogView.getId()) {
            case R.id.btn_right:
                TopicRepository repository = FeedModel.getInstance();
                String pendingId = parentListener.topicId;
                // Read after dismissal; the checked state becomes the allEditable flag of the
                // request. When the checkbox was never shown, its state is still read from the
                // same view.
                boolean allEditable = ((CheckBox) parentListener.contentView.findViewById(R.id.checkbox)).isChecked();
                ResultCallback deleteCallback = parentListener.deleteCallback;

                Checks.checkNotNull(deleteCallback, "deleteTopic callBack == null");
                Checks.checkNotNull(pendingId, "deleteTopic argument error");

                TopicEditStat.statTopicOperation(5);
                DeleteTopicRequest params = new DeleteTopicRequest(pendingId, allEditable);
                // This is the model-package DeleteCallback, not the one in this package; it is
                // handed the repository and the presenter-side callback.
                params.execute(new DeleteCallback(repository, deleteCallback));

                // "zj" when the presenter's topic is the user's own, "tr" otherwise.
                TopicDetailStats.statDetailEvent("btn_deletemoving", parentListener.presenter.isMyTopic ? "zj" : "tr", null);
                break;

            default:
                break;
        }
    }
}
