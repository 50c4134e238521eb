/*
 * Registers an account through the "account.register" API call. Each pass builds a request with
 * the encrypted password, sends it, and records whether the server asks for a captcha. A success
 * reply is delayed by one second, then its sid, ucid and timeout are stored in static fields and
 * in AccountContext.sessionId. Only code 133 is retried, and only while retries remain and
 * PasswordCipher is ready. Every other outcome returns at once. All state is static and shared
 * between calls.
 */
package cn.brivovia.account.config;

import android.os.Bundle;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.request.RegisterRequest;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.core.util.crypto.PasswordCipher;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterController {
    /**
     * Updated only when a JSON reply carries isCheckCaptcha 0 or 1; any other value is logged and
     * leaves it unchanged.
     */
    private static boolean captchaRequired = false;

    private static String uid;
    private static String sid;
    private static int ucid;
    private static int timeout;
    private static String lastAccount;

    public static ApiResult register(int autoRetryCount, AuthRequest authRequest) {
        ApiResult apiResult;
        // The loop keeps running only while waitSystemConfigResult returns true. A false result
        // ends with a generic network error.
        while (SystemConfigCtrl.waitSystemConfigResult()) {
            RegisterRequest registerRequest;
            try {
                // A failure during encryption returns an error carrying the exception's message,
                // without sending any request.
                registerRequest = buildRequest(authRequest);
            } catch (Exception e) {
                return ApiResult.error(e.getMessage());
            }
            apiResult = ApiClient.request("account.register", registerRequest);
            JSONObject responseJson = null;
            if (apiResult.data instanceof JSONObject) {
                responseJson = (JSONObject) apiResult.data;
            }
            if (responseJson != null) {
                // If the key is absent it defaults to 0, which clears captchaRequired.
                int checkCaptcha = responseJson.optInt("isCheckCaptcha", 0);
                if (checkCaptcha == 0) {
                    captchaRequired = false;
                } else if (checkCaptcha == 1) {
                    captchaRequired = true;
                } else {
                    // error 参数错误
                    AccountLogger.error("RegisteCtrl", "register", "server return isCheckCaptcha error");
                }
            }
            if (apiResult.success) {
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    Thread.sleep(1000L);
                    StatLogger.debug("Account# RegisteCtrl regist delay time:" + (System.currentTimeMillis() - currentTimeMillis), new Object[0]);
                } catch (InterruptedException e) {
                    StatLogger.error(e);
                }
                // All three values are read before any field is assigned. A missing key therefore
                // logs and leaves the earlier session fields untouched, yet the success result is
                // still returned.
                if (apiResult.data != null && !apiResult.data.equals("")) {
                    JSONObject dataJson = (JSONObject) apiResult.data;
                    try {
                        String newSid = dataJson.getString("sid");
                        int newTimeout = dataJson.getInt("timeout");
                        int newUcid = dataJson.getInt("ucid");
                        uid = "九游游戏中心";
                        sid = newSid;
                        ucid = newUcid;
                        timeout = newTimeout;
                        lastAccount = authRequest.account;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ucid", newUcid);
                        AccountContext.sessionId = newSid;
                    } catch (JSONException e) {
                        AccountLogger.error("RegisteCtrl", "register", e.getMessage() + "`" + dataJson.toString());
                    }
                }
                return apiResult;
            } else if (apiResult.code != 133) {
                if (apiResult.code == 134) {
                    AccountUtils.showToast("安全验证失败，请联系客服。", AccountUtils.ToastType.SIGH);
                } else if (apiResult.code == 99) {
                    return ApiResult.error(-5, "网络没有响应，请稍后再试");
                }
                return apiResult;
            } else if (autoRetryCount <= 0) {
                return ApiResult.error(-5, "网络没有响应，请稍后再试");
            } else if (!PasswordCipher.isReady()) {
                return ApiResult.error(-5, "网络没有响应，请稍后再试");
            } else {
                autoRetryCount--;
            }
        }
        return ApiResult.error("网络错误，请稍后再试");
    }

    /**
     * Fills a RegisterRequest from authRequest with encrypt set to 1. Any failure is rethrown as a
     * single generic exception.
     */
    private static RegisterRequest buildRequest(AuthRequest authRequest) throws Exception {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.email = authRequest.channel;
        registerRequest.mobile = authRequest.mobile;
        registerRequest.nickName = authRequest.account;
        registerRequest.name = authRequest.deviceId;
        registerRequest.captcha = authRequest.token;
        registerRequest.encrypt = 1;

        // This assignment happens before encryption, so it sticks even when building the request
        // then fails.
        AccountContext.rememberFlag = authRequest.rememberFlag;
        try {
            String encrypt = PasswordCipher.encrypt(authRequest.password);
            // A null or empty ciphertext throws here. The catch below replaces that message with
            // the generic encryption-failure one.
            if (!StringUtils.isNotEmpty(encrypt)) {
                throw new Exception("密码为空，请重新输入");
            }
            registerRequest.password = encrypt;
            return registerRequest;
        } catch (Exception e) {
            AccountLogger.error("RegisteCtrl", "processRegistData", "密码采用RSA加密失败");
            // error 参数错误
            throw new Exception("密码进行RSA加密时失败");
        }
    }
}
