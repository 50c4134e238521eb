/*
 * Handles the reply to a game list request of a CrackGameDetailFragment. The games come under the
 * key list and the paging under page, and a missing list is handled the same way as a request
 * error, through onGameListLoadFailed.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

final class GameListRequestCallback implements RequestManager.RequestListener {
    final CrackGameDetailFragment fragment;

    GameListRequestCallback(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before reading the parcelables, so Game objects can be
        // unpacked.
        bundle.setClassLoader(Game.class.getClassLoader());
        ArrayList list = bundle.getParcelableArrayList("list");
        if (list == null) {
            CrackGameDetailFragment.onGameListLoadFailed(fragment);
        } else {
            // isFirstPage is checked against the previous pageInfo, before the new one is stored.
            // An empty first page shows the empty view on a plain load; when a pull refresh has
            // set loaded, it only closes the loading indicator.
            if (!CrackGameDetailFragment.isFirstPage(fragment.pageInfo) || list.size() != 0){
                fragment.stateView.showContent();
                fragment.pageInfo = (PageInfo) bundle.getParcelable("page");
                CrackGameDetailFragment.onGameListLoaded(fragment, list);
            }else{
            	if (!fragment.loaded) {
                    fragment.stateView.showEmptyView();
                } else {
                	fragment.listView.onLoadComplete(true);
                }
            }
            
			// Runs after every list reply, but not on the failure paths.
			fragment.updateLoadMoreState();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        CrackGameDetailFragment.onGameListLoadFailed(fragment);
    }
}
