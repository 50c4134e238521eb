/*
 * Runs the member search when the keyboard's search action fires, then hides the keyboard, and
 * logs a search statistic only while the fragment is in search mode.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MemberManagementFragment fragment;

    SearchEditorActionListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH.
        if (i == 3) {
            this.fragment.performSearch();
            this.fragment.hideKeyboard();
            if (this.fragment.searchMode) {
                StatAggregator.getInstance().addStatWithExtras("btn_searchmember", "gh_cygl", null, null);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
