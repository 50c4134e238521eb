/*
 * Click listener for the comment menu that reports onCommentDeleteRequested with the long-pressed
 * comment and topic held by its owning CommentLongClickListener.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import android.view.View;

final class CommentOptionClickListener implements View.OnClickListener {
    final CommentLongClickListener owner;

    CommentOptionClickListener(CommentLongClickListener commentLongClickListener) {
        super();
        this.owner = commentLongClickListener;
    }

    @Override
    public final void onClick(final View view) {
        owner.layout.commentActionListener.onCommentDeleteRequested(owner.comment, owner.info);
    }
}
