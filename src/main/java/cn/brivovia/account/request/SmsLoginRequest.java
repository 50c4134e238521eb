/*
 * Builds the body for a mobile-and-SMS-code login. Mobile and smsCode are always present, while
 * captcha and ex appear only when set. buildSynRegBody separately yields an object holding only a
 * true synRegBA flag.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机短信验证码登录请求
 */
public final class SmsLoginRequest implements JsonProvider {

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 短信验证码
     */
    public String smsCode;
    /**
     * 验证码，为空时不提交
     */
    public String captcha;
    /**
     * 传给服务器的自定义参数,非必须
     */
    public JSONObject ex;

    /**
     * 构建同步注册BA的请求参数
     *
     * @return JSONObject
     */
    public static JSONObject buildSynRegBody() {
        // Returns null only if the put throws; the caller decides where the object goes, for
        // example into ex.
        JSONObject synRegBA = null;
        try {
            synRegBA = new JSONObject();
            synRegBA.put("synRegBA", true);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return synRegBA;
    }

    /**
     * 将私有参数转换成json格式
     *
     * @return JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            if (mobile != null) {
                data.put("mobile", mobile);
            } else {
                data.put("mobile", "");
            }

            // A null smsCode is sent as "", so the key is always present.
            if (smsCode != null) {
                data.put("smsCode", smsCode);
            } else {
                data.put("smsCode", "");
            }

            if (StringUtils.isNotEmpty(captcha)) {
                data.put("captcha", captcha);
            }

            // Added only when set; unlike captcha, an empty ex object is still sent.
            if (ex != null) {
                data.put("ex", ex);
            }

        } catch (Exception e) {

        }
        return data;
    }
}
