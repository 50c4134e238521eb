/*
 * Lets the conversation list reload on pull-down. The pull-to-refresh frame asks checkCanDoRefresh
 * whether a pull may start, and onRefreshBegin reloads through the fragment and then closes the
 * header.
 */
package cn.brivovia.im.biz.home;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the conversation list down loads it again.
 */
final class ConversationRefreshListener implements PtrHandler {

    final ConversationListFragment fragment;

    ConversationRefreshListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the library's default check finds the content scrolled to its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadConversationList();
        // The header closes as soon as loadConversationList returns.
        frame.refreshComplete();
    }
}
