/*
 * Toolbar callback for the user feed fragment. A title click jumps the list back to its first row,
 * and a back click goes through the fragment's own back handling. Other toolbar events keep the
 * ToolBarClickAdapter defaults.
 */
package cn.brivovia.sns.feed.topiclist;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

/**
 * Topic navigation actions on {@link UserFeedListFragment}
 */
final class UserFeedNavCallback extends ToolBarClickAdapter {
    final UserFeedListFragment fragment;

    UserFeedNavCallback(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
