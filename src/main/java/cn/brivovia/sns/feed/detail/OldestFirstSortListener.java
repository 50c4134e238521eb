/*
 * A sort-menu entry that, once tapped, makes the detail page order its comments oldest first,
 * which is stored as order 1.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;

/**
 * Passes order 1 to changeCommentSortOrder.
 */
final class OldestFirstSortListener implements MenuItem.MenuItemListener {
    final TopicDetailFragment fragment;

    OldestFirstSortListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MenuItem item) {
        TopicDetailFragment.changeCommentSortOrder(this.fragment, 1);
    }
}
