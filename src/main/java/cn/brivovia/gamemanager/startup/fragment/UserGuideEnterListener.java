/*
 * Enter button handler for the user guide: it records a stat tagged "yhyd_all" and then calls
 * enterApp on the fragment, so the stat is sent before the guide is left.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class UserGuideEnterListener implements View.OnClickListener {
    final UserGuideFragment fragment;

    UserGuideEnterListener(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatAggregator.getInstance().addStatWithExtras("btn_enterninegame", "yhyd_all", "", "");
        this.fragment.enterApp();
    }
}
