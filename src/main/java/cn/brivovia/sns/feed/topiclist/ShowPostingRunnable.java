/*
 * Resets a post progress row for a feed list fragment. When run, it shows the sending text, hides
 * the status icon and hides the fragment's progress view. It only touches views, so it has to run
 * on the UI thread.
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.lt.R;

final class ShowPostingRunnable implements Runnable {
    final FeedListFragment fragment;
    final ImageView imageView;
    final TextView textView;

    ShowPostingRunnable(FeedListFragment feedListFragment, TextView textView, ImageView imageView) {
        this.fragment = feedListFragment;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        this.textView.setText(R.string.post_sending);
        this.imageView.setVisibility(View.GONE);
        this.fragment.postProgressView.setVisibility(View.GONE);
    }
}
