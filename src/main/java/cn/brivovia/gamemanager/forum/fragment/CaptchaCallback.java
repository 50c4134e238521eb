/*
 * Receives the reply submission result from SubmitHelper. On success it hides the keyboard, clears
 * the draft and leaves the screen. On error it reloads the captcha if a new key came back.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.helper.SubmitHelper;
import cn.brivovia.library.util.ToastUtil;

final class CaptchaCallback implements SubmitHelper.SubmitCallback {
    final ForumReplyFragment fragment;

    CaptchaCallback(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onSuccess(Object data) {
        if (ForumReplyFragment.checkSubmitResult(this.fragment, (Bundle) data)) {
            ToastUtil.hideKeyboard(this.fragment.mApp, this.fragment.mRootView.getWindowToken());
            ForumReplyFragment.clearDraft(this.fragment);
            this.fragment.onBackPressed();
        }
        // Runs on both outcomes of the check, so the submitting state ends even when
        // checkSubmitResult rejects the result.
        this.fragment.onSubmitFinished();
    }

    @Override
    public final void onError(String captchaKey) {
        if (!TextUtils.isEmpty(captchaKey)) {
            // Stored on the submit object before loadCaptcha runs; a null or empty key keeps the
            // old key and skips the reload.
            this.fragment.submit.captchaKey = captchaKey;
            this.fragment.loadCaptcha();
        }
        this.fragment.onSubmitFinished();
    }
}
