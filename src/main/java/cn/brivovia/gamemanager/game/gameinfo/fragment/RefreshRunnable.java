package cn.brivovia.gamemanager.game.gameinfo.fragment;

final class RefreshRunnable implements Runnable {
    final GameCalendarDetailFragment fragment;

    RefreshRunnable(GameCalendarDetailFragment gamecalendardetailfragment) {
        super();
        fragment = gamecalendardetailfragment;
    }

    @Override
    public final void run() {
        // The loading flag is cleared before refreshFooter, so the footer is drawn in its idle
        // state.
        fragment.listView.loadMoreListView.isLoading = false;
        fragment.listView.loadMoreListView.updateFooter();
        fragment.listView.onLoadComplete(true);
    }
}
