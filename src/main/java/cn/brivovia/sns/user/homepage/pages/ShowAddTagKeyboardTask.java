/*
 * A Runnable that, when run, shows the soft keyboard for the add-tag fragment's tag input field
 * through LoadingDialogs.showKeyboard.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;

final class ShowAddTagKeyboardTask implements Runnable {
    final AddTagFragment fragment;

    ShowAddTagKeyboardTask(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.tagEditText);
    }
}
