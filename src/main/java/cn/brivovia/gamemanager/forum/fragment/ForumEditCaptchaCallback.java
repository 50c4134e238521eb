/*
 * Reacts to the outcome of a forum edit submission. Success hides loading, resets the edit page's
 * state and leaves the page. An error that carries a captcha key stores the key in the post
 * parameters and shows the captcha prompt.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.helper.SubmitHelper;

/**
 * {@link cn.brivovia.gamemanager.forum.helper.SubmitHelper.SubmitCallback} for {@link cn.brivovia.gamemanager.forum.fragment.ForumEditFragment}
 */
final class ForumEditCaptchaCallback implements SubmitHelper.SubmitCallback {
    final ForumEditFragment fragment;

    ForumEditCaptchaCallback(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        fragment.hideLoading();
        //回复主页面状态
        fragment.resetState();
        //关闭发帖页面
        fragment.onBackPressed();
    }

    @Override
    public final void onError(String captchaKey) {
        // An empty key means there is no captcha challenge, so only the loading indicator is
        // hidden.
        if (!TextUtils.isEmpty(captchaKey)) {
            fragment.postParams.captchaKey = captchaKey;
            fragment.showCaptcha();
        }
        fragment.hideLoading();
    }
}
