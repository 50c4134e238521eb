/*
 * Handles the right-hand toolbar text of the tag editing page. It saves the tags and logs the
 * confirmation when there are unsaved changes; otherwise it just closes the page.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class OptionRightClickListener extends SubFragmentWrapper.ToolBarClickHandler {
    final UserInfoEditTagFragment fragment;

    OptionRightClickListener(UserInfoEditTagFragment fragment) {
        // ToolBarClickHandler is an inner class, so the qualified super call passes the fragment
        // as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onOptionTextRightClick() {
        if (this.fragment.hasUnsavedChanges()) {
            UserInfoEditTagFragment.saveTags(this.fragment);
            StatAggregator.getInstance().addStat("btn_cfminterest", "all_wdxq");
            return;
        }
        this.fragment.popCurrentFragment();
    }
}
