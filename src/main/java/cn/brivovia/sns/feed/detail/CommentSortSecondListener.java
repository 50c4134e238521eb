package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

/**
 * Passes order 2 to access$4200.
 */
final class CommentSortSecondListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    CommentSortSecondListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        TopicDetailFragment.changeCommentSortOrder(this.fragment, 2);
    }
}
