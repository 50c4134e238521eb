package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

final class CalendarRequestCallback implements RequestManager.RequestFinishListener {
    final GameCalendarDetailFragment fragment;

    CalendarRequestCallback(final GameCalendarDetailFragment calendarFragment) {
        super();
        fragment = calendarFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader is set so the Game parcelables in the bundle can be unmarshalled.
        bundle.setClassLoader(Game.class.getClassLoader());
        ArrayList games = bundle.getParcelableArrayList("result_list");
        // A bundle without "result_list" is handled the same way as onRequestError.
        if (games == null) {
            GameCalendarDetailFragment.onLoadFailed(fragment);
        } else {
            if (GameCalendarDetailFragment.isFirstPage(fragment.pageState.pageInfo) && games.size() == 0) {
                // An empty first page ends here only on day -99999. Any other day moves on to the
                // next one. The empty view shows only when no day had a game; otherwise the list
                // stays and its loading ends.
                if (fragment.pageState.day == -99999) {
                    if (!fragment.refreshing && fragment.events.isEmpty()) {
                        fragment.stateView.showEmptyView();
                    } else {
                        fragment.restorePageState();
                        fragment.listView.onLoadComplete(true);
                    }
                } else {
                    GameCalendarDetailFragment.loadNextDay(fragment);
                }
            } else {
                fragment.stateView.showContent();
                fragment.pageState.pageInfo = (PageInfo) bundle.getParcelable("result_page");
                GameCalendarDetailFragment.appendGames(fragment, games);
                // lastDay advances only after the page info is stored and the events are appended,
                // so appendGames inserts a day header once per day.
                fragment.pageState.lastDay = fragment.pageState.day;
            }
            // The footer state is refreshed for every result that carries a list.
            fragment.showLoadMoreState();
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        GameCalendarDetailFragment.onLoadFailed(fragment);
    }
}
