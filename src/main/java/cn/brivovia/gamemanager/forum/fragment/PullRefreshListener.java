/*
 * Drives pull-to-refresh for the posts list. checkCanDoRefresh lets a pull start only when the
 * list is at its top. onRefreshBegin sets headerLoading, then either clears the cache and requests
 * the start page, or, when a load or refresh is already running, cancels it and reloads from the
 * start. onRefreshComplete clears headerLoading.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshListener implements PtrHandler {

    final PostsDetailFragment fragment;

    PullRefreshListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        fragment.headerLoading = true;
        // Idle case: a fresh request from getStartPage, with its stat sent directly as a StatInfo
        // rather than through the aggregator.
        if (!fragment.isPageLoading() && !fragment.refreshing) {
            fragment.clearPostCache();
            fragment.requestThreadPage(fragment.getStartPage(), 0);
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_pulldown";
            statInfo.a1 = fragment.statSource + "tzxqy_jz";
            statInfo.a2 = fragment.getGameId()+"";
            StatSender.sendStatInfo(statInfo);
        } else {
            // Busy case: the pending load is cancelled before the cache is reset and loading
            // restarts from the start.
            fragment.cancelPendingLoad();
            fragment.resetPostCache();
            fragment.refreshFromStart();
            StatAggregator.getInstance().addStatWithExtras("btn_pulldown", fragment.statSource + "tzxqy_sx",fragment.getGameId()+"","");
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View refreshView, View content) {

        // Refresh is allowed only when the list has no children or its first child sits exactly at
        // the top. In that case PtrDefaultHandler decides whether the list can scroll up.
        if (fragment.postsListView.listView.getChildAt(0) == null || fragment.postsListView.listView.getChildAt(0).getTop() == 0) {
            return !PtrDefaultHandler.canChildScrollUp(fragment.postsListView.listView);
        }
        return false;
    }

    public void onMovePos(int angle) {

    }

    /**
     * The only place in this class that clears headerLoading.
     */
    public void onRefreshComplete() {
        fragment.headerLoading = false;
    }
}
