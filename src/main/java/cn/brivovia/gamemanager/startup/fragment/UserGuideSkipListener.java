/*
 * Records skip stats for the guide page being shown, then calls enterApp on the fragment.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.View;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.gamemanager.startup.splash.SplashInfo;

final class UserGuideSkipListener implements View.OnClickListener {
    final UserGuideFragment fragment;

    UserGuideSkipListener(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // With no pager or page list the click is ignored and the guide stays open.
        if (this.fragment.pageViews == null || this.fragment.viewPager == null) {
            return;
        }
        try {
            Object tag = this.fragment.pageViews.get(this.fragment.viewPager.getCurrentItem()).getTag();
            // A page tagged with a SplashInfo also records btn_skip keyed "sp_" plus its id.
            if (tag != null) {
                SplashInfo splashInfo = (SplashInfo) tag;
                StatAggregator.getInstance().addStatWithExtras("btn_skip", "sp_" + splashInfo.id, "", "");
            }
            // Page numbers are 1-based, e.g. current item 0 gives "yhyd_1"; a failing stat is only
            // logged, and enterApp still runs.
            StatAggregator.getInstance().addStatWithExtras("btn_userguideskip", "yhyd_" + (this.fragment.viewPager.getCurrentItem() + 1), "", "");
        } catch (Exception e) {
            StatLogger.log(e);
        }
        this.fragment.enterApp();
    }
}
