package cn.brivovia.account.callback;

/**
 * Gets the token of a captcha that was fetched or typed.
 */
public interface TokenCallbackApi {
    void onCaptchaToken(String token);
}
