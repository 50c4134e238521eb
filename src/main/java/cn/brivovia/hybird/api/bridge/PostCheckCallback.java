/*
 * Reacts to the user's answer in a captcha dialog. On confirm it shows a waiting dialog and sends
 * the captcha key and typed value for verification. It passes itself and the dialog to a
 * CaptchaRequestListener, which receives the verification reply. Cancelling does nothing.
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

final class PostCheckCallback implements CaptchaInput.CaptchaInputListener {
    final String callbackID;
    final Activity mActivity;
    final WebViewEx webView;

    PostCheckCallback(Activity activity, WebViewEx webView, String callbackId) {
        this.mActivity = activity;
        this.webView = webView;
        this.callbackID = callbackId;
    }

    /**
     * Cancelling sends no request and gives the page's callback no answer.
     */
    @Override // cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaInput.CaptchaInputListener
    public final void onCancel(String captchaKey) {
    }

    @Override // cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaInput.CaptchaInputListener
    public final void onConfirm(String captchaKey, String inputValue) {
        // The waiting dialog is shown before the request is sent, so it covers the whole
        // verification.
        LoadingDialog dialog = LoadingDialogs.create(this.mActivity, BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
        LoadingDialogs.show(dialog);
        GuildGiftApi.getInstance();
        // This object, carrying the activity, page and callback ID, goes to the listener along
        // with the dialog shown above.
        GuildGiftApi.verifyCaptcha(captchaKey, inputValue, new CaptchaRequestListener(this, dialog));
    }
}
