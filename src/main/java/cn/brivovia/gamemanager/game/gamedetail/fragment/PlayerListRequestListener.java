/*
 * Handles the response to one player image list request, either a refresh or a load-more, as fixed
 * at construction. Success stores page info, appends the images and advances the page index;
 * failure shows the error view on refresh and a toast on load-more.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PlayerListRequestListener implements RequestManager.RequestFinishListener {

    final PlayerImageListFragment fragment;
    /**
     * True for first and retry loads, false for load-more; it chooses between the empty view and
     * the content branch, and between the error view and a toast.
     */
    final boolean isRefresh;

    PlayerListRequestListener(PlayerImageListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if (this.fragment.isAdded()) {
            // Page info is stored before it is checked, so a response without it leaves null on
            // the fragment.
            this.fragment.pageInfo = (PageInfo) result.getParcelable("page");
            ArrayList parcelableArrayList = result.getParcelableArrayList("list");
            if (this.fragment.pageInfo == null || parcelableArrayList == null) {
                this.fragment.setViewState(NGStateView.ViewState.ERROR);
                return;
            } else if (this.fragment.pageInfo.total == 0 && this.isRefresh) {
                this.fragment.showEmptyView();
                return;
            } else {
                this.fragment.setViewState(NGStateView.ViewState.CONTENT);
                // Records are appended, so pages pile up in the order their responses arrive.
                this.fragment.imageInfos.addAll(parcelableArrayList);
                // Reports a non-empty finish to the load-more container and passes whether
                // PageInfo says another page exists.
                this.fragment.loadMoreContainer.loadMoreFinish(false, PageInfo.hasNext(this.fragment.pageInfo));
                // The next page number saved here is the one the load-more and retry listeners
                // request next.
                this.fragment.pageIndex = this.fragment.pageInfo.nextPage;
                this.fragment.imageAdapter.setDataList(this.fragment.imageInfos);
                return;
            }
        }
        return;
    }

    @Override
    public final void onRequestError(Request request, Bundle errBundle, int code, int msgCode, String msg) {
        if (this.fragment.isAdded()) {
            if (this.isRefresh) {
                this.fragment.setViewState(NGStateView.ViewState.ERROR);
            } else {
                ToastUtil.showToast(R.string.text_load_more_fail);
            }
        }
    }
}
