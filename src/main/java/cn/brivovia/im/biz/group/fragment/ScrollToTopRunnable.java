/*
 * Runnable that scrolls the business card fragment's scroll view to its top with
 * fullScroll(FOCUS_UP) whenever it runs.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class ScrollToTopRunnable implements Runnable {
    final GuildBusinessCardFragment fragment;

    ScrollToTopRunnable(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void run() {
        this.fragment.scrollView.fullScroll(View.FOCUS_UP);
    }
}
