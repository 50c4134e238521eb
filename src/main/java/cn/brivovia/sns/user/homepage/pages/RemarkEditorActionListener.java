/*
 * Submits a remark from the remark fragment when the keyboard reports action 6, logging the
 * fragment's relation value first.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class RemarkEditorActionListener implements TextView.OnEditorActionListener {
    final ChangeRemarkFragment fragment;

    RemarkEditorActionListener(ChangeRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            StatAggregator.getInstance().addStatWithExtra("btn_cfmremark", "grzy_all", this.fragment.relation);
            this.fragment.submitRemark();
        }
        // Returns true for every action, so no editor action falls through to the default
        // handling.
        return true;
    }
}
