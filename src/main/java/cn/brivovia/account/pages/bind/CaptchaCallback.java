package cn.brivovia.account.pages.bind;

import cn.brivovia.account.callback.TokenCallbackApi;

/**
 * Keeps the token of the captcha shown at first on the SMS code dialog, for the next send.
 */
final class CaptchaCallback implements TokenCallbackApi {
    final PhoneBindSMSCodeDialogFragment fragment;

    CaptchaCallback(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCaptchaToken(String token) {
        fragment.sessionToken = token;
    }
}
