/*
 * Menu listener that, once the delete item is chosen, shows the fragment's wait dialog and records
 * a stat. It asks FeedModel to delete the comment using the comment's own topic id and comment id.
 * The outcome goes to the presenter's deleteCommentCallback.
 */
package cn.brivovia.sns.feed.detail.comment;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.sns.feed.detail.TopicDetailStats;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class DeleteCommentConfirmListener implements MenuItem.MenuItemListener {
    final TopicComment comment;
    final TopicDetailPresenter owner;

    DeleteCommentConfirmListener(TopicDetailPresenter presenter, TopicComment comment) {
        this.owner = presenter;
        this.comment = comment;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        TopicDetailPresenter presenter = this.owner;
        TopicComment comment = this.comment;
        presenter.fragment.showRequestWaitDialog();
        FeedModel.getInstance().deleteComment(comment.getTopicId(), comment.getId(), presenter.deleteCommentCallback);
        // Unlike the reply-delete path, both ucids are sent as 0L, and the stat is recorded right
        // after the request is issued.
        TopicDetailStats.statCommentList("btn_deletecomment", true, 0L, 0L);
    }
}
