package cn.brivovia.account.callback;

import cn.brivovia.account.core.net.ApiResult;

/**
 * Steps of binding a phone: the SMS code went out, a captcha token came, the server's answer to the
 * bind.
 */
public interface PhoneBindCallbackApi {
    void onSmsCodeSent();

    void onCaptchaToken(String token);

    void onVerifyResult(ApiResult result);
}
