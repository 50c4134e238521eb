/*
 * Applies one loaded page of guests to GuestListFragment. It copies the page info and its counters
 * onto the fragment, appends the new guests to its list, refreshes the adapter and updates the
 * load-more footer. An error, or a result missing either the page info or the list, goes to
 * onLoadFailed.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

final class GuestListLoadCallback implements RequestManager.RequestListener {
    final GuestListFragment fragment;

    GuestListLoadCallback(GuestListFragment paramGuestListFragment) {
        this.fragment = paramGuestListFragment;
    }

    @Override
    public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
        GuestListFragment.onLoadFailed(this.fragment);
    }

    @Override
    public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
        PageInfo localPageInfo = (PageInfo) paramBundle.getParcelable("result_page");
        ArrayList localArrayList = paramBundle.getParcelableArrayList("result_list");
        // An empty list still counts as a success. Only a null page info or a null list is treated
        // as a failure.
        if ((localPageInfo == null) || (localArrayList == null)) {
            GuestListFragment.onLoadFailed(this.fragment);
            return;
        }
        this.fragment.pageInfo = localPageInfo;
        this.fragment.currPage = this.fragment.pageInfo.currPage;
        this.fragment.totalPage = this.fragment.pageInfo.totalPage;
        this.fragment.nextPage = this.fragment.pageInfo.nextPage;
        // Guests are appended rather than replaced, so each loaded page extends the list already
        // shown.
        this.fragment.guests.addAll(localArrayList);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.updateLoadState();
    }
}
