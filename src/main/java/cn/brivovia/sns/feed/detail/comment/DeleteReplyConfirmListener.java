/*
 * Menu listener that deletes a comment known only by its id. It shows the wait dialog, records a
 * stat only when the loaded topic has an author, and deletes the id under the loaded topic's id.
 * The outcome goes to the presenter's deleteCommentCallback.
 */
package cn.brivovia.sns.feed.detail.comment;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.sns.feed.detail.TopicDetailStats;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.model.FeedModel;

final class DeleteReplyConfirmListener implements MenuItem.MenuItemListener {
	final String commentId;
    final TopicDetailPresenter owner;

    DeleteReplyConfirmListener(TopicDetailPresenter presenter, String commentId) {
		this.owner = presenter;
		this.commentId = commentId;
	}

	@Override
    public final void onItemClick(MenuItem item) {
		this.owner.fragment.showRequestWaitDialog();
		// Without a topic author the stat is skipped entirely, rather than sent with 0L.
		if (((TopicDetailModel) this.owner.model).topicState.getTopic().getAuthor() != null) {
			TopicDetailStats.statCommentList(
        			"btn_deletecomment", false, ((TopicDetailModel) this.owner.model).topicState.getTopic().getAuthor().getUcid(), 0L);
		}
		// The topic id comes from the model's loaded topic, not from the comment, so commentId
		// must belong to that topic.
		FeedModel.getInstance().deleteComment(((TopicDetailModel) this.owner.model)
				.topicState.getTopic().getId(), commentId, this.owner.deleteCommentCallback);
    }
}
