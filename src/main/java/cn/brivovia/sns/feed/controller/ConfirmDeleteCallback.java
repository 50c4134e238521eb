/*
 * Menu-item listener for the delete entry of a comment's action sheet: it keeps the controller,
 * comment and topic given at construction and, when the item is tapped, asks
 * FeedActionController.deleteComment to remove that comment.
 */
package cn.brivovia.sns.feed.controller;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ConfirmDeleteCallback implements MenuItem.MenuItemListener {
    final FeedActionController controller;
    final TopicComment comment;
    final TopicInfo topicInfo;

    ConfirmDeleteCallback(FeedActionController controller, TopicComment comment, TopicInfo topicInfo) {
        this.controller = controller;
        this.comment = comment;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        controller.deleteComment(this.comment, this.topicInfo);
    }

}
