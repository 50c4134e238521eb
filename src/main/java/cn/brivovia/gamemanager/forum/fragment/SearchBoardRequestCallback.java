/*
 * Handles the board search response. It reads the page info and, when there is at least one page,
 * replaces the result list, refreshes the adapter and shows the content. Otherwise it empties the
 * list. Errors are ignored, leaving the view state unchanged.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

final class SearchBoardRequestCallback implements RequestManager.RequestFinishListener {
    final ForumSearchBoardFragment fragment;

    SearchBoardRequestCallback(ForumSearchBoardFragment forumSearchBoardFragment) {
        this.fragment = forumSearchBoardFragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader is set first so PageInfo can be unparcelled from the bundle.
        bundle.setClassLoader(PageInfo.class.getClassLoader());
        this.fragment.pageInfo = (PageInfo) bundle.getParcelable("page");
        // A totalPage of 0 or less empties the results, but the view state and the result view's
        // visibility are left as they were.
        if (this.fragment.pageInfo.totalPage > 0) {
            this.fragment.resultList.clear();
            ArrayList results = bundle.getParcelableArrayList("search_board_result");
            this.fragment.resultList.clear();
            this.fragment.resultList.addAll(results);
            this.fragment.resultAdapter.notifyDataSetChanged();
            this.fragment.setViewState(NGStateView.ViewState.CONTENT);
            this.fragment.resultView.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.resultList.clear();
        this.fragment.resultAdapter.notifyDataSetChanged();
    }
}
