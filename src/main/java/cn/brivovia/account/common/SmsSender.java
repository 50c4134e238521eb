package cn.brivovia.account.common;

import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the account server to send an SMS code for binding a phone (account.sendBindSmsCode) to
 * the logged-in account.
 */
public final class SmsSender {
    private SmsSender() {
    }

    /**
     * @param securityToken token of the security check
     * @param resend        the user asked for another code
     * @param sessionToken  token of the captcha shown, may be null
     * @param captcha       captcha text, "" when none
     */
    public static void sendSmsCode(final String securityToken, final String mobile, final boolean resend,
                                   final String sessionToken, final String captcha, AccountLoginCallback callback) {
        AuthSubmitter.submit(new AuthSubmitter.Request() {
            @Override
            public ApiResult send() {
                return ApiClient.request("account.sendBindSmsCode", new JsonProvider() {
                    @Override
                    public JSONObject toJson() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("securityToken", securityToken);
                            json.put("mobile", mobile);
                            json.put("resend", resend ? 1 : 0);
                            json.put("captchaId", sessionToken == null ? "" : sessionToken);
                            json.put("captcha", captcha == null ? "" : captcha);
                        } catch (JSONException ignored) {
                        }
                        return json;
                    }
                });
            }
        }, mobile, callback);
    }
}
