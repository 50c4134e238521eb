package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

import cn.brivovia.library.stat.log.StatLogger;

final class CalendarLoadMoreClickListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    CalendarLoadMoreClickListener(final GameCalendarDetailFragment calendarFragment) {
        super();
        fragment = calendarFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.pageState.pageInfo != null) {
            // While pages remain, the next page is requested. On the last page, the next day is
            // asked for after 200 ms instead (LoadMoreRetryTask).
            if (fragment.pageState.pageInfo.currPage < fragment.pageState.pageInfo.totalPage) {
                StatLogger.debug("GameEventDetailFragment# load next page", new Object[0]);
                fragment.requestPage(fragment.pageState.pageInfo.nextPage, fragment.refreshing);
            } else {
                fragment.listView.postDelayed(new LoadMoreRetryTask(this), 200L);
            }
        } else {
            // No page info has arrived yet, so only the footer state is refreshed.
            fragment.showLoadMoreState();
        }
    }
}
