package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;

/**
 * Runnable that calls LoadingDialogs.show on the sign edit view.
 */
final class ChangeSignHideInputTask implements Runnable {
    final ChangeSignFragment fragment;

    ChangeSignHideInputTask(ChangeSignFragment paramChangeSignFragment) {
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.show(this.fragment.signEdit);
    }
}
