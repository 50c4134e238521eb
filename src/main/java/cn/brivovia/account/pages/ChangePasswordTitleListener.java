/*
 * Routes toolbar clicks to the password-change fragment: back goes through its back handling,
 * close pops it off the stack, a title tap scrolls its web view to the top when allowed, and the
 * more button does nothing.
 */
package cn.brivovia.account.pages;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class ChangePasswordTitleListener extends ToolBarClickAdapter {

    final ChangePasswordFragment fragment;

    ChangePasswordTitleListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onTitleClick() {
        if (this.fragment.canScrollToTop()) {
            this.fragment.scrollTabToTop(this.fragment.webView);
        }
    }

    @Override
    public final void onMoreClick() {
    }
}
