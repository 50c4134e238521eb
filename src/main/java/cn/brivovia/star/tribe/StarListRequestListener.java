/*
 * Handles the end of the star list content request for a StarListFragment. On success it switches
 * the state view to content and registers four board view holders on the list model. On failure it
 * shows the error state with the message and decides whether a retry button is offered.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.star.tribe.model.StarListDataModel;
import cn.brivovia.star.tribe.model.holder.BlogActiveBoardHolder;
import cn.brivovia.star.tribe.model.holder.GuildFlowerBoardHolder;
import cn.brivovia.star.tribe.model.holder.PersonalFlowerBoardHolder;
import cn.brivovia.star.tribe.model.holder.PostBarAdministratorHolder;

import jiuyou.lt.R;

/**
 * 明星主页内容请求回调
 */
final class StarListRequestListener implements RequestManager.RequestFinishListener {

    final StarListFragment fragment;

    StarListRequestListener(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        StarListFragment starListFragment = this.fragment;
        starListFragment.setViewState(NGStateView.ViewState.CONTENT);
        StarListDataModel starListDataModel = starListFragment.listModel;
        // Item types 0 to 3 share one layout with different holders; because
        // StarListDataModel.getItemViewType returns the position, type n renders the board at list
        // index n, e.g. BlogActiveBoardHolder shows index 2.
        starListDataModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.star_list_item, PersonalFlowerBoardHolder.class, starListFragment));
        starListFragment.listModel.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.star_list_item, GuildFlowerBoardHolder.class, starListFragment));
        starListFragment.listModel.addItemViewHolderBean(2, new ItemViewHolderBean(R.layout.star_list_item, BlogActiveBoardHolder.class, starListFragment));
        starListFragment.listModel.addItemViewHolderBean(3, new ItemViewHolderBean(R.layout.star_list_item, PostBarAdministratorHolder.class, starListFragment));
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {
        StarListFragment starlistFragment = this.fragment;
        starlistFragment.setViewState(NGStateView.ViewState.ERROR, errorMsg);
        // The retry button is looked up inside the error view and may be absent, in which case
        // visibility and the click listener are left untouched.
        View retryButton = starlistFragment.mNGStateView.getErrorView().findViewById(R.id.retry_button);
        if (retryButton != null) {
            // Error codes -1 and 5006600 hide the retry button, so no retry is offered; any other
            // code shows it.
            if (errorCode == -1 || errorCode == 5006600) {
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                // The retry listener is set only in this branch; a click calls showLoading on the
                // fragment.
                starlistFragment.mNGStateView.setErrorClickListener(new StarListRetryClickListener(starlistFragment));
            }
        }
    }
}
