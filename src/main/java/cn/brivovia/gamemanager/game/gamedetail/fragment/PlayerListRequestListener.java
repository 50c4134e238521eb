package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * Handles one page of player images. isRefresh marks a first or retried load, and it changes how
 * empty results and errors are shown.
 */
final class PlayerListRequestListener implements RequestManager.RequestFinishListener {

    final PlayerImageListFragment f;
    final boolean isRefresh;

    PlayerListRequestListener(PlayerImageListFragment fragment, boolean isRefresh) {
        this.f = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if (this.f.isAdded()) {
            this.f.pageInfo = (PageInfo) result.getParcelable("page");
            ArrayList parcelableArrayList = result.getParcelableArrayList("list");
            // A missing page info or list puts the whole view into the error state, even during
            // load-more.
            if (this.f.pageInfo == null || parcelableArrayList == null) {
                this.f.setViewState(NGStateView.ViewState.ERROR);
                return;
            } else if (this.f.pageInfo.total == 0 && this.isRefresh) {
                this.f.showEmptyView();
                return;
            } else {
                this.f.setViewState(NGStateView.ViewState.CONTENT);
                // Pages are appended and never replaced. pageIndex moves to the server's next page
                // for the following request.
                this.f.imageInfos.addAll(parcelableArrayList);
                this.f.loadMoreContainer.loadMoreFinish(false, PageInfo.hasNext(this.f.pageInfo));
                this.f.pageIndex = this.f.pageInfo.nextPage;
                this.f.imageAdapter.setDataList(this.f.imageInfos);
                return;
            }
        }
        return;
    }

    @Override
    public final void onRequestError(Request request, Bundle errBundle, int code, int msgCode, String msg) {
        if (this.f.isAdded()) {
            // A failed refresh shows the error view. A failed load-more keeps the existing content
            // and only shows a toast.
            if (this.isRefresh) {
                this.f.setViewState(NGStateView.ViewState.ERROR);
            } else {
                ToastUtil.showToast(R.string.text_load_more_fail);
            }
        }
    }
}
