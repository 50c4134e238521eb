package cn.brivovia.gamemanager.game.gameinfo.fragment;

final class RefreshRunnable implements Runnable {
    final GameCalendarDetailFragment fragment;

    RefreshRunnable(GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    @Override
    public final void run() {
        // updateFooter also ends the running load, so the footer is drawn in its idle state.
        fragment.listView.loadMoreListView.updateFooter();
        fragment.listView.onLoadComplete(true);
    }
}
