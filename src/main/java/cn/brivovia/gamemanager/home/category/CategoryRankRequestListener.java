/*
 * Applies the reply to a rank game-list request to the fragment that issued it. A finished reply
 * is dropped unless its cateTag, rankTag and gameType all still match the fragment, so a late
 * reply for an earlier selection cannot overwrite the current list. A missing list or any request
 * error goes to apiError. Otherwise the fragment's view state and game list are updated and
 * onGameListLoaded is called.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 游戏排行榜Listener
 *
 */
final class CategoryRankRequestListener implements RequestManager.RequestListener {

    final /* synthetic */ CategoryRankFragment fragment;

    CategoryRankRequestListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        String cateTag = request.getString("cateTag");
        String rankTag = request.getString("rankTag");
        int gameType = request.getInt("gameType");

        if (!fragment.cateTag.equals(cateTag) || !fragment.rankTag.equals(rankTag) || fragment.gameType != gameType) {
            return;
        }

        // The class loader must be set before the list is read, so that Game entries can be
        // unmarshalled from the bundle.
        data.setClassLoader(Game.class.getClassLoader());
        // The list is null when the key is absent. For example,
        // CategoryRankGameListRequest.parseResult returns an empty bundle when the server check
        // fails, which leads to apiError below.
        ArrayList list = data.getParcelableArrayList("result_list");
        if (list == null) {
            fragment.apiError();
        } else {
            // The empty state is shown only when isFirstPage accepts the current pageInfo and the
            // list is empty. Otherwise the rows go to appendGames and pageInfo is replaced.
            if (CategoryRankFragment.isFirstPage(fragment.pageInfo) && list.size() == 0) {
                fragment.setViewState(NGStateView.ViewState.EMPTY, fragment.mApp.getResources().getString(R.string.category_has_no_msg));
                // The stat id joins the two tags with an underscore: cateTag "x" and rankTag "y"
                // give "x_y".
                String id = fragment.cateTag + "_" + fragment.rankTag;
                StatAggregator.getInstance().addStat("categorylistnotfound", id);
            } else {
                fragment.setViewState(NGStateView.ViewState.CONTENT);
                fragment.appendGames(list);

                // On an empty first page this assignment is skipped, so pageInfo keeps its
                // previous value.
                fragment.pageInfo = (PageInfo) data.getParcelable("result_page");
            }

            fragment.onGameListLoaded();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int subCode, String msg) {
        // Only the error path calls stopLoading. It also calls apiError without comparing tags, so
        // an error from any request affects the current view.
        fragment.stopLoading();
        fragment.apiError();
    }
}
