package cn.brivovia.account.pages.bind;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

/**
 * First focus of the SMS code dialog: the code field, unless the captcha comes first.
 */
final class InitViewTask extends PriorityTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    InitViewTask(PhoneBindSMSCodeDialogFragment fragment, String name, int priority) {
        super(name, priority);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.captchaLayout.isShown()) {
            LoadingDialogs.showKeyboard(fragment.captchaEdit);
        } else {
            LoadingDialogs.showKeyboard(fragment.smsCodeEdit);
        }
    }
}
