/*
 * A Runnable that, when run, shows the soft keyboard for the remark fragment's edit field through
 * LoadingDialogs.showKeyboard.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;

final class ShowRemarkKeyboardTask implements Runnable {
    final ChangeRemarkFragment fragment;

    ShowRemarkKeyboardTask(ChangeRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.remarkEdit);
    }
}
