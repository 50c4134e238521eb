package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

/**
 * Passes order 1 to access$4200.
 */
final class CommentSortFirstListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    CommentSortFirstListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        TopicDetailFragment.changeCommentSortOrder(this.fragment, 1);
    }
}
