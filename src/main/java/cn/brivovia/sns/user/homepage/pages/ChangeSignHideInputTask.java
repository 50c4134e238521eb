package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;

/**
 * Runnable that opens the soft keyboard on the sign edit view.
 */
final class ChangeSignHideInputTask implements Runnable {
    final ChangeSignFragment fragment;

    ChangeSignHideInputTask(ChangeSignFragment paramChangeSignFragment) {
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.signEdit);
    }
}
