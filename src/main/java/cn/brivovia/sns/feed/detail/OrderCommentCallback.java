package cn.brivovia.sns.feed.detail;

import cn.brivovia.sns.feed.detail.callback.ValueListener;

/**
 * Shows the stored order in the sort bar, then offers the sort menu.
 */
final class OrderCommentCallback implements ValueListener {
    final TopicDetailFragment fragment;

    OrderCommentCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValue(Object result) {
        this.fragment.listPresenter.view.sortBar.update();
        TopicDetailStats.statDetailEvent("list_ordercomment", TopicCommentUtils.isTopicAuthor(this.fragment.model.topicState.getTopic()) ? "zj" : "tr", null);
        TopicDetailFragment.showSortMenu(this.fragment);
    }
}
