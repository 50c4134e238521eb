package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class MsgListLoadMoreListener implements android.view.View.OnClickListener {
    final ForumMsgListFragment fragment;

    MsgListLoadMoreListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final void onClick(View view) {
        // With more data, the stat is logged and the next load starts. Otherwise, when idle,
        // the no-more tip shows and it returns before the footer update.
        if (fragment.hasMoreData) {
            StatAggregator.getInstance().addStatWithExtras("btn_getmore", fragment.statPrefix + "ltdt_all", "", "");
            fragment.loadNextPage();
        } else if (!fragment.isRequesting()) {
            fragment.showNoMore();
            return;
        }

        fragment.updateFooter();
    }
}
