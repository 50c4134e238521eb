/*
 * Scrolls a ScrollView to a fixed vertical offset when run, with the horizontal position set to
 * zero.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.widget.ScrollView;

final class ScrollToRunnable implements Runnable {

    final VoteEditWidget widget;

    final ScrollView scrollView;

    /**
     * Absolute y offset in pixels, passed straight to scrollTo.
     */
    final int scrollY;

    ScrollToRunnable(VoteEditWidget widget, ScrollView scrollView, int scrollY) {
        this.widget = widget;
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, scrollY);
    }
}
