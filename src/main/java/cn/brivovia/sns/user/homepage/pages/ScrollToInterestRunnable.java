/*
 * Guides the user to the interest section. It sets the one-shot editRequested flag read by the tag
 * and edit listeners, logs a page stat, scrolls to targetView's offset and shows the mask around
 * it.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

/*package*/ final class ScrollToInterestRunnable implements Runnable {
    private final UserHomePageFragment owner;
    private final View targetView;

    ScrollToInterestRunnable(UserHomePageFragment owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        owner.editRequested = true;
        StatAggregator.getInstance().addStat("pg_interestguild", "grzx_all-wdqxyd");
        owner.scrollView.scrollTo(0, owner.getScrollOffset(targetView));
        owner.maskLayout.showMask(targetView);
    }
}
