package cn.brivovia.sns.user.homepage.pages;

/**
 * Posted task that updates the load-more footer of the fragment once its view is attached.
 */
final class GuestListRefreshTask implements Runnable {
    final GuestListFragment fragment;

    GuestListRefreshTask(GuestListFragment paramGuestListFragment) {
        this.fragment = paramGuestListFragment;
    }

    @Override
    public final void run() {
        this.fragment.updateLoadState();
    }
}
