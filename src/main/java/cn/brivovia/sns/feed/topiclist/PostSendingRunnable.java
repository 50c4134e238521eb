/*
 * Switches a post-status row into its sending state: it sets the given text view to the
 * post_sending string and hides both the given icon and the fragment's postProgressView. It
 * changes views, so it has to run on the UI thread.
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.lt.R;

final class PostSendingRunnable implements Runnable {
    final UserFeedListFragment fragment;
    final TextView sendingText;
    final ImageView icon;

    PostSendingRunnable(UserFeedListFragment fragment, TextView textview, ImageView imageView) {
        this.fragment = fragment;
        this.sendingText = textview;
        this.icon = imageView;
    }

    @Override
    public final void run() {
        this.sendingText.setText(R.string.post_sending);
        this.icon.setVisibility(View.GONE);
        this.fragment.postProgressView.setVisibility(View.GONE);
    }
}
