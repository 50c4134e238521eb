/*
 * Link-click callback that, only while the comment list shows its empty view and both header and
 * anchor exist, measures how far the anchor sits below the header and hands that distance to the
 * list holder as its offset.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;

final class TopicScrollPositionCallback implements LinkSpan.OnLinkClickListener {
    final  TopicDetailFragment fragment;

    TopicScrollPositionCallback(TopicDetailFragment topicDetailFragment) {
        this.fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object obj) {
        CommentListHolder commentListHolder = (CommentListHolder) this.fragment.listPresenter.view;
        if (commentListHolder.headerView != null && commentListHolder.anchorView != null && commentListHolder.emptyView.isShown()) {
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            commentListHolder.anchorView.getLocationInWindow(iArr);
            commentListHolder.headerView.getLocationInWindow(iArr2);
            // Index 1 of each array holds the y coordinate in window space; e.g. an anchor at 900
            // and a header at 300 give an offset of 600.
            commentListHolder.setOffset(iArr[1] - iArr2[1]);
        }
    }
}
