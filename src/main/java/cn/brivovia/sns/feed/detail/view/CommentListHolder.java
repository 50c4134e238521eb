package cn.brivovia.sns.feed.detail.view;

import android.view.View;
import android.widget.ListView;

import cn.brivovia.sns.feed.detail.widget.CommentInputBar;

import jiuyou.lt.R;

/**
 * The comment part of the topic detail page: the list with the topic as its header, the comment
 * bar's states (loading, failed, empty) and the input at the foot of the page.
 */
public final class CommentListHolder {
    public final TopicDetailView header;
    /** The page's root view. */
    public final View contentView;
    public final View headerView;
    public final ListView listView;
    public final CommentInputBar inputBar;
    /** The comment bar with the sort order (the same as the header's). */
    public final TopicDetailView.SortBar sortBar;
    /** Where the comments start: the comment bar. */
    public final View anchorView;
    public final View commentLoadingView;
    public final View commentFailedView;
    public final View emptyView;

    public CommentListHolder(TopicDetailView header, View rootView, View headerView, CommentInputBar inputBar) {
        this.header = header;
        this.contentView = rootView;
        this.headerView = headerView;
        this.inputBar = inputBar;
        this.sortBar = header.sortBar;
        listView = (ListView) rootView.findViewById(R.id.list_view);
        anchorView = headerView.findViewById(R.id.ll_comment_bar);
        commentLoadingView = headerView.findViewById(R.id.pb_comment_loading);
        commentFailedView = headerView.findViewById(R.id.tv_comment_failed);
        emptyView = headerView.findViewById(R.id.tv_comment_empty);
        listView.addHeaderView(headerView, null, false);
    }

    /** Shows or hides the comments' loading sign. */
    public void setCommentLoading(boolean loading) {
        commentLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            commentFailedView.setVisibility(View.GONE);
        }
    }

    /** Shows the "no comments yet" line when the list holds none. */
    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Scrolls the list by the distance between the anchor and the input (offset, in pixels), so
     * that the anchor comes to the top of the list, which ends where the input begins.
     */
    public void setScrollOffset(int offset) {
        listView.smoothScrollBy(listView.getHeight() - offset, 300);
    }

    /**
     * Takes the distance from the top of the topic part to the comment bar: the empty line gets
     * the height that lets the comment bar scroll up to the top of the list.
     */
    public void setOffset(int offset) {
        int rest = listView.getHeight() - (headerView.getHeight() - offset);
        if (rest > 0) {
            emptyView.setMinimumHeight(emptyView.getHeight() + rest);
        }
    }
}
