/*
 * Logs a search-box statistic when a touch is lifted while the fragment is in search mode.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class SearchTouchListener implements View.OnTouchListener {
    final MemberManagementFragment fragment;

    SearchTouchListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP. Both branches return false, so the touch is never
        // consumed and still reaches the view's normal handling.
        if (motionEvent.getAction() == 1 && this.fragment.searchMode) {
            StatAggregator.getInstance().addStatWithExtras("btn_search", "gh_cygl", null, null);
            return false;
        }
        return false;
    }
}
