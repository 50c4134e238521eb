package cn.brivovia.gamemanager.game.gameinfo.fragment;

/**
 * Posted with a 200 ms delay by LoadMoreClickListener2 once currPage has reached totalPage.
 */
final class LoadMoreRetryTask implements Runnable {
    final LoadMoreClickListener2 clickListener;

    LoadMoreRetryTask(final LoadMoreClickListener2 loadmoreclicklistener) {
        super();
        clickListener = loadmoreclicklistener;
    }

    @Override
    public final void run() {
        GameCalendarDetailFragment.loadNextDay(clickListener.fragment);
    }
}
