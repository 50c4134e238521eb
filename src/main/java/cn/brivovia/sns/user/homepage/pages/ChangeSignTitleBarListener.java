/*
 * Handles the sign editor's tool bar. Back hides the keyboard and pops the fragment unless
 * confirmExit takes over, and the right option logs stats and then submits the sign.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class ChangeSignTitleBarListener extends SubFragmentWrapper.ToolBarClickHandler {
    final ChangeSignFragment fragment;

    ChangeSignTitleBarListener(ChangeSignFragment paramChangeSignFragment) {
        // ToolBarClickHandler is an inner class of SubFragmentWrapper, so the fragment is its enclosing instance
        paramChangeSignFragment.super();
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void onBackClick() {
        // When confirmExit returns true, the fragment stays, so the keyboard is hidden only on an
        // actual exit.
        if (!this.fragment.confirmExit()) {
            LoadingDialogs.hideKeyboard(this.fragment.signEdit);
            this.fragment.popCurrentFragment();
        }
    }

    @Override
    public final void onOptionTextRightClick() {
        StatAggregator.getInstance().addStat("btn_cfmsign", "bjzl_jbzl");
        // The save stat is logged only when isSignModified reports a change, while the confirm
        // stat above is logged on every tap.
        if (this.fragment.isSignModified())
            StatAggregator.getInstance().addStat("btn_cfmsave", "bjzl_all");
        ChangeSignFragment.submitSign(this.fragment);
    }
}
