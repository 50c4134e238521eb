/*
 * Applies a chosen comment order. The result is cast to Integer, and a new comment-list request
 * for the current topic with that order replaces the presenter's loader before the list reloads.
 * The stat records whether the viewer is the author and whether order 1 was picked.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.sns.feed.detail.callback.ValueListener;
import cn.brivovia.sns.feed.model.TopicRepository;

final class CommentOrderCallback implements ValueListener {
    final TopicDetailFragment fragment;

    CommentOrderCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValue(Object result) {
        Integer order = (Integer) result;
        fragment.presenter.setLoader(TopicRepository.newCommentListRequest(fragment.model.topicState.getTopic().getId(), order.intValue()));
        fragment.presenter.loadData(true, false);

        TopicDetailStats.statDetailEvent("btn_ordercomment", TopicCommentUtils.isTopicAuthor(fragment.model.topicState.getTopic()) ? "zj" : "tr", order.intValue() == 1 ? "jx" : "xj");
    }
}
