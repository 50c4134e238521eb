package cn.brivovia.sns.user.homepage.pages;

/**
 * Posted task that calls access$6300 on the fragment.
 */
final class GuestListRefreshTask implements Runnable {
    final GuestListFragment fragment;

    GuestListRefreshTask(GuestListFragment paramGuestListFragment) {
        this.fragment = paramGuestListFragment;
    }

    @Override
    public final void run() {
        GuestListFragment.access$6300(this.fragment);
    }
}
