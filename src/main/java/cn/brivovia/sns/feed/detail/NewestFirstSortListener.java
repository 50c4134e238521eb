/*
 * A sort-menu entry that, once tapped, makes the detail page order its comments newest first,
 * which is stored as order 2.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

/**
 * Passes order 2 to changeCommentSortOrder.
 */
final class NewestFirstSortListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    NewestFirstSortListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        TopicDetailFragment.changeCommentSortOrder(this.fragment, 2);
    }
}
