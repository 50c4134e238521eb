/*
 * Writes the captcha token reported by the decorator into the bind fragment's sessionToken, for
 * the next SMS-code send.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.callback.TokenCallbackApi;

final class SessionTokenCallback implements TokenCallbackApi {
    final SendSmsCallback callback;

    SessionTokenCallback(SendSmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCaptchaToken(String token) {
        callback.fragment.sessionToken = token;
    }
}
