/*
 * Posted by FeedLoadCallback after a refresh result; when run it selects row 0, so the list shows
 * its top.
 */
package cn.brivovia.sns.feed.topiclist;

final class ScrollToTopRunnable implements Runnable {
    final FeedLoadCallback callback;

    ScrollToTopRunnable(FeedLoadCallback feedLoadCallback) {
        this.callback = feedLoadCallback;
    }

    @Override
    public final void run() {
        this.callback.fragment.listView.setSelection(0);
    }
}
