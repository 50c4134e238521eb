/*
 * Receives the outcome of the delete-comment request that FeedActionController.deleteComment
 * starts, and both callbacks first stop the loading dialog that deleteComment showed. On success
 * it removes the comment from the topic's in-memory list, lowers the count, redraws the feed and
 * persists the topic; on error it only shows a toast.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.lt.R;

final class DeleteCommentListener implements RequestManager.RequestFinishListener {
    final FeedActionController controller;
    final LoadingDialog progressDialog;
    final TopicInfo topicInfo;

    DeleteCommentListener(FeedActionController controller, LoadingDialog progressDialog, TopicInfo topicInfo) {
        this.controller = controller;
        this.progressDialog = progressDialog;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        progressDialog.stopLoading();
        ToastUtil.showToast(R.string.delete_success);
        // 刷新评论列表
        String commentId = resultData.getString("commentId");
        // The id comes back in the result bundle, and the count is lowered only when that id is
        // still in the topic's list, so a comment already gone is not counted twice.
        if (TopicCommentUtils.containsComment(commentId, topicInfo.getComments())) {
            TopicCommentUtils.removeComment(commentId, topicInfo.getComments());
            topicInfo.setCommentCount(topicInfo.getCommentCount() - 1);
            controller.adapter.adapter.notifyDataSetChanged();
        }

        TopicInfo.cloneTopicInfo(new TopicInfo(), topicInfo);
        // Outside fromType 2 the pinned flag is cleared before persisting, the same rule
        // TopicDetailResultListener applies.
        if (controller.fromType != 2) {
            topicInfo.setPinned(false);
        }
        FeedModel.getInstance().persistTopic(topicInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int sourceType, int errorCode, String errorMsg) {
        progressDialog.stopLoading();
        // 提示删除失败
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(R.string.delete_failed);
        } else {
            ToastUtil.showToast(R.string.network_fail);
        }
    }
}
