/*
 * Switches the fragment's view pager to the stored page index when run, so a caller can post this
 * to defer the switch.
 */
package cn.brivovia.sns.feed.topiclist;

final class ListPositionRunnable implements Runnable {
    final FeedListFragment fragment;
    final int position;

    ListPositionRunnable(FeedListFragment feedListFragment, int n) {
        this.fragment = feedListFragment;
        this.position = n;
    }

    @Override
    public final void run() {
        this.fragment.viewPager.setCurrentItem(this.position);
    }
}
