/*
 * Click listener that only records a "btn_copy" comment-list stat with the topic author's ucid and
 * the commenter's ucid.
 */
package cn.brivovia.sns.feed.detail.comment;

import android.view.View;

import cn.brivovia.sns.feed.detail.TopicDetailStats;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CopyCommentClickListener implements View.OnClickListener {
    final TopicComment comment;
    final TopicDetailPresenter owner;

    CopyCommentClickListener(TopicDetailPresenter presenter, TopicComment comment) {
        this.owner = presenter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
    	// Each ucid falls back to 0L when the author or commenter is null, so the event is still
    	// recorded for a comment without a commenter.
    	TopicDetailStats.statCommentList(
                "btn_copy", true,
                (((TopicDetailModel) this.owner.model).topicState.getTopic().getAuthor() == null) ? 0L : ((TopicDetailModel) this.owner.model).topicState.getTopic().getAuthor().getUcid(),
                (this.comment.getCommenter() == null) ? 0L : this.comment.getCommenter().getUcid());
    }
}
