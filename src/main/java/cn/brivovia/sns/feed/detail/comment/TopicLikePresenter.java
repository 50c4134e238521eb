/*
 * Presenter behind the topic detail view's callbacks. Its constructor sets itself as the view's
 * callback and the view as an observer of the model. It handles like toggling and passes share,
 * gallery, tag-copy and topic clicks to helpers. A like click updates the model at once, refreshes
 * the fragment, then sends the request whose result LikeRequestCallback writes back.
 */
package cn.brivovia.sns.feed.detail.comment;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.feed.controller.FeedActionController;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.detail.TopicDetailStats;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.detail.view.TopicDetailView;
import cn.brivovia.sns.feed.detail.view.TopicDetailViewCallback;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.actions.FeedUtils;

import java.util.List;
import java.util.Observer;

public final class TopicLikePresenter extends BasePresenter<TopicDetailView, TopicDetailModel, TopicDetailFragment> implements TopicDetailViewCallback {
	 
    /**
     * A single listener instance serves every like request this presenter sends.
     */
    private RequestManager.RequestFinishListener likeCallback = new LikeRequestCallback(this);
    FeedActionController feedController;

	@Override
	public final void onTopicLikeClick(Object data) {
		TopicInfo item = (TopicInfo) data;
        // Logged-out users go to runAfterLogin with a null action. A null item while logged in
        // does nothing.
        if (AccountManager.getInstance().isLoggedIn()) {
			if (item != null) {
	            // likeCount is read before applyLikeState runs, so the request carries the count
	            // as it stood before this click.
	            int likeCount = ((TopicDetailModel) this.model).topicState.getTopic().getLikeCount();
	            // The new state is the opposite of the clicked item's isLiked, not of the model's
	            // topic.
	            boolean isLike = !item.isLiked();
	            this.applyLikeState(isLike);
	            ((TopicDetailFragment) this.fragment).showEmpty();
	            FeedModel.getInstance().likeTopic(((TopicDetailModel) this.model).topicState.getTopic().getId(), isLike, likeCount, this.likeCallback);

	            // The stat records "zj" or "tr" depending on isTopicAuthor for the loaded topic,
	            // and the new state as "y" or "n".
	            TopicDetailStats.statDetailEvent("btn_like",
	            		TopicCommentUtils.isTopicAuthor(((TopicDetailModel) this.model).topicState.getTopic()) ? "zj" : "tr",
	            				isLike ? "y" : "n");
	            // The behavior stat label is chosen by the new like state.
	            BehaviorStat.getInstance().addDoWhatStat(isLike ? "动态点赞"
	                    : "动态取消点赞", new String[0]);
			}
        } else {
            FeedUtils.runAfterLogin((Runnable) null);
        }
	}

	@Override
	public final void onTopicShareClick(Object data) {
		FeedActionController.shareTopicLink((TopicInfo) data);
	}

	public TopicLikePresenter(TopicDetailView view, TopicDetailModel model) {
		this.view = view;
		this.model = model;
        ((TopicDetailView) this.view).setViewCallback(this);
        ((TopicDetailModel) this.model).addObserver((Observer) this.view);
        this.feedController = new FeedActionController(null, 0);
    }

	@Override
	public final void onImagesClick(List data, int posion) {
		FeedUtils.showGallery(data, posion, 1);
	}

	@Override
	public final void onTagClick(String text) {
		AppUtils.copyToClipboard(text);
	}

	@Override
	public final void onTopicClick(TopicInfo data) {
		FeedActionController.shareGuideUrl(data);
	}

	/**
	 * true marks the model liked and false unmarks it. LikeRequestCallback also calls this, with
	 * the negated bundle value on errors.
	 */
	final void applyLikeState(boolean add) {
		if (add) {
			((TopicDetailModel) this.model).markLiked();
		} else {
			((TopicDetailModel) this.model).unmarkLiked();
		}
	}
}
