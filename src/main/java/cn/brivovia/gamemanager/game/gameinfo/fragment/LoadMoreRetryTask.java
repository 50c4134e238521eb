package cn.brivovia.gamemanager.game.gameinfo.fragment;

/**
 * Posted with a 200 ms delay by CalendarLoadMoreClickListener once currPage has reached totalPage.
 */
final class LoadMoreRetryTask implements Runnable {
    final CalendarLoadMoreClickListener clickListener;

    LoadMoreRetryTask(final CalendarLoadMoreClickListener loadmoreclicklistener) {
        super();
        clickListener = loadmoreclicklistener;
    }

    @Override
    public final void run() {
        GameCalendarDetailFragment.loadNextDay(clickListener.fragment);
    }
}
