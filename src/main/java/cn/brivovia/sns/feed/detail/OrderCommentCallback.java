package cn.brivovia.sns.feed.detail;

import cn.brivovia.sns.feed.detail.holder.CommentListHolder;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

/**
 * header must be a CommentListHolder.
 */
final class OrderCommentCallback implements ValueListener {
    final TopicDetailFragment fragment;

    OrderCommentCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValue(Object result) {
        ((CommentListHolder) this.fragment.listPresenter.header).sortBar.orderIndicator.update();
        TopicDetailStats.statDetailEvent("list_ordercomment", TopicCommentUtils.isTopicAuthor(this.fragment.model.topicData.getTopic()) ? "zj" : "tr", null);
        TopicDetailFragment.access$5600(this.fragment);
    }
}
