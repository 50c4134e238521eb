/*
 * Builds a request body with a mobile number and an optional captcha. The mobile key is always
 * written, and the captcha only when set.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;

import org.json.JSONObject;

public final class MobileCaptchaRequest implements JsonProvider {

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * 验证码，为空时不提交
     */
    public String captcha;

    /**
     * 将私有参数转换成json格式
     * 
     * @return JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            // A null mobile is sent as "".
            if (mobile != null) {
                data.put("mobile", mobile);
            } else {
                data.put("mobile", "");
            }

            if (StringUtils.isNotEmpty(captcha)) {
                data.put("captcha", captcha);
            }

        } catch (Exception e) {

        }
        return data;
    }
}
