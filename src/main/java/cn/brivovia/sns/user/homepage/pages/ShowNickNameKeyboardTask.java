/*
 * A Runnable that, when run, shows the soft keyboard for the nickname fragment's edit field
 * through LoadingDialogs.showKeyboard.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;

final class ShowNickNameKeyboardTask implements Runnable {
    final ChangeNickNameFragment fragment;

    ShowNickNameKeyboardTask(ChangeNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.nickNameEdit);
    }
}
