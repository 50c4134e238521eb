/*
 * Receives the result of the like or unlike request started by
 * FeedActionController.toggleTopicLike, applies it to the same TopicInfo, then redraws the list
 * through the controller's adapter.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.lt.R;

final class LikeRequestListener implements RequestManager.RequestFinishListener {
    final FeedActionController controller;
    final TopicInfo topicInfo;
    final boolean liked;

    LikeRequestListener(FeedActionController controller, TopicInfo topicInfo, boolean liked) {
        this.controller = controller;
        this.topicInfo = topicInfo;
        this.liked = liked;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        String topicId = resultData.getString("topicId");
        // The server's likeCount replaces the local one, and liked becomes the requested state.
        int likeCount = resultData.getInt("likeCount");

        topicInfo.setLikeCount(likeCount);
        topicInfo.setLiked(liked);

        controller.adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int statusCode, String errorMsg) {
        // An empty error message is replaced by the network-error text. No toast appears for
        // errorCode 5000020, but the state is restored either way.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = BrivoViaClientApplication.getInstance().getResources().getString(R.string.text_network_error);
        }
        if (errorCode != 5000020) {
            ToastUtil.showToast(errorMsg);
        }
        // 恢复点赞状态
        topicInfo.setLiked(!liked);
        controller.adapter.adapter.notifyDataSetChanged();
    }
}
