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
        // access$6200 runs and returns before the footer update.
        if (fragment.hasMoreData) {
            StatAggregator.getInstance().addStatWithExtras("btn_getmore", fragment.statPrefix + "ltdt_all", "", "");
            ForumMsgListFragment.access$5900(fragment);
        } else if (!fragment.isRequesting()) {
            ForumMsgListFragment.access$6200(fragment);
            return;
        }

        fragment.updateFooter();
    }
}
