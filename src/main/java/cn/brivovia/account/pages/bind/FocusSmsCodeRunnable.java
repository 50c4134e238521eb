/*
 * Posted by CaptchaLayoutTask after switching to SMS mode. It makes the SMS code field focusable
 * in touch mode too, requests focus, and opens the soft keyboard on it through LoadingDialogs.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.common.LoadingDialogs;

final class FocusSmsCodeRunnable implements Runnable {

    final CaptchaLayoutTask captchaTask;

    FocusSmsCodeRunnable(CaptchaLayoutTask captchaTask) {
        this.captchaTask = captchaTask;
    }

    @Override
    public final void run() {
        // The focusable flags come first because Android's requestFocus has no effect on a view
        // that is not focusable.
        captchaTask.fragment.smsCodeEdit.setFocusable(true);
        captchaTask.fragment.smsCodeEdit.setFocusableInTouchMode(true);
        captchaTask.fragment.smsCodeEdit.requestFocus();
        LoadingDialogs.showKeyboard(captchaTask.fragment.smsCodeEdit);
    }
}
