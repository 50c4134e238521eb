/*
 * Reports a chosen comment menu item as onCommentLongClicked. It reads the layout, comment and
 * topic through the CommentLongClickListener that created it.
 */
package cn.brivovia.sns.feed.topiclist.widget;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

final class CommentOptionCallback implements MenuItem.MenuItemListener {
    final CommentLongClickListener longClickListener;

    CommentOptionCallback(CommentLongClickListener commentLongClickListener) {
        super();
        this.longClickListener = commentLongClickListener;
    }

    @Override
    public final void onItemClick(MenuItem menuItem) {
        this.longClickListener.layout.commentActionListener.onCommentLongClicked(longClickListener.comment, longClickListener.info);
    }
}
