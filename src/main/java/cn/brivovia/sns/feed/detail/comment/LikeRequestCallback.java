/*
 * Receives the outcome of a like request whose result bundle carries isLiked and likeCount. On
 * success those values go straight into the model. On error the opposite of isLiked is applied to
 * both the like mark and the stored state, and a toast is shown. Both paths do nothing once the
 * fragment reports itself unavailable, and both refresh it through showEmpty.
 */
package cn.brivovia.sns.feed.detail.comment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;

final class LikeRequestCallback implements RequestManager.RequestFinishListener {
    final TopicLikePresenter presenter;

    LikeRequestCallback(TopicLikePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int type, String message) {
        if (!((TopicDetailFragment) this.presenter.fragment).isUnavailable()) {
            // The error path negates the bundle's flag. For example, isLiked true unmarks the
            // topic and stores false together with the bundle's likeCount.
            boolean isLiked = bundle.getBoolean("isLiked");
            boolean likeAction = !isLiked;
            this.presenter.applyLikeState(likeAction);
            int likeCount = bundle.getInt("likeCount");
            ((TopicDetailModel) this.presenter.model).updateLike(!isLiked, likeCount);
            ((TopicDetailFragment) this.presenter.fragment).showEmpty();
            // The toast gets the request's error code and message unchanged.
            ToastUtil.showToast(errorCode, message);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (!((TopicDetailFragment) this.presenter.fragment).isUnavailable()) {
            boolean isLiked = bundle.getBoolean("isLiked");
            int likeCount = bundle.getInt("likeCount");
            ((TopicDetailModel) this.presenter.model).updateLike(isLiked, likeCount);
            ((TopicDetailFragment) this.presenter.fragment).showEmpty();
        }
    }
}
