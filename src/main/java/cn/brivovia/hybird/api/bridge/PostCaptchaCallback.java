/*
 * Receives the user's captcha entry. On confirm it shows a loading dialog and sends the key and
 * value to GuildGiftApi.verifyCaptcha, passing this object and the dialog to
 * CaptchaRefreshCallback. That callback later hands the stored web view, activity and action
 * fields to continueAfterCaptcha. Cancelling starts no request and sends no reply.
 */
package cn.brivovia.hybird.api.bridge;

import android.app.Activity;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaInput;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class PostCaptchaCallback implements CaptchaInput.CaptchaInputListener {
    final Activity activity;
    final int actionType;
    final String callbackId;
    final int retryCount;
    final int sceneType;
    final int source;
    final String tag;
    final long timestamp;
    final WebViewEx webView;

    PostCaptchaCallback(Activity activity, WebViewEx webView, String callbackId, int sceneType, int actionType, int source, String tag, long timestamp, int retryCount) {
        this.activity = activity;
        this.webView = webView;
        this.callbackId = callbackId;
        this.sceneType = sceneType;
        this.actionType = actionType;
        this.source = source;
        this.tag = tag;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    @Override
    public final void onCancel(String captchaKey) {
    }

    @Override
    public final void onConfirm(String captchaKey, String captchaValue) {
        LoadingDialog loadingDialog = LoadingDialogs.create(this.activity, BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
        LoadingDialogs.show(loadingDialog);
        GuildGiftApi.getInstance();
        // The dialog is not dismissed here. From this point CaptchaRefreshCallback either
        // dismisses it or passes it to continueAfterCaptcha.
        GuildGiftApi.verifyCaptcha(captchaKey, captchaValue, new CaptchaRefreshCallback(this, loadingDialog));
    }
}
