/*
 * Stores the captcha token it receives on the phone-bind fragment's captchaToken field,
 * overwriting any earlier value.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.callback.TokenCallbackApi;

final class CaptchaTokenCallback implements TokenCallbackApi {
    final SmsSendCallback callback;

    CaptchaTokenCallback(SmsSendCallback smsSendCallback) {
        this.callback = smsSendCallback;
    }

    @Override // cn.brivovia.account.callback.TokenCallbackApi
    public final void onCaptchaToken(String token) {
        this.callback.fragment.captchaToken = token;
    }
}
