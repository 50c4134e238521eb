/*
 * Click listener for a comment row's avatar that forwards its bound comment to the same
 * nameClickListener the name view uses, read at click time, and does nothing while that listener
 * is null.
 */
package cn.brivovia.sns.feed.detail.adapter;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CommentTextClickListener implements View.OnClickListener {
    final  CommentListAdapter adapter;
    final  TopicComment comment;

    CommentTextClickListener(CommentListAdapter commentListAdapter, TopicComment topicComment) {
        this.adapter = commentListAdapter;
        this.comment = topicComment;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.nameClickListener != null) {
            this.adapter.nameClickListener.onLinkClick(this.comment);
        }
    }
}
