/*
 * Stores the captcha token it receives on the SMS-code fragment's sessionToken field, overwriting
 * any earlier value.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.callback.TokenCallbackApi;

final class SmsTokenCallback implements TokenCallbackApi {
    final SmsBindCallback callback;

    SmsTokenCallback(SmsBindCallback smsBindCallback) {
        this.callback = smsBindCallback;
    }

    @Override // cn.brivovia.account.callback.TokenCallbackApi
    public final void onCaptchaToken(String token) {
        this.callback.fragment.sessionToken = token;
    }
}
