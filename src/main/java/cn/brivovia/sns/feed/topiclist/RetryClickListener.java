/*
 * Click handler installed by FeedLoadCallback.showError; a tap asks the fragment's list controller
 * to reload with loadData(true, true).
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final FeedLoadCallback callback;

    RetryClickListener(FeedLoadCallback feedLoadCallback) {
        this.callback = feedLoadCallback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.fragment.listController.loadData(true, true);
    }
}
