/*
 * Builds the body for a registration request. Password, mobile, email, name, nickName and encrypt
 * are always present, with null strings sent as "" and an unset encrypt sent as 0. Captcha is
 * added only when non-empty.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;

import org.json.JSONObject;

/**
 * 注册请求数据 提交给服务器进行注册操作
 */
public final class RegisterRequest implements JsonProvider {

    /**
     * 密码
     */
    public String password;

    /**
     * 用户的手机号
     */
    public String mobile;

    /**
     * 注册用的邮件地址
     */
    public String email;

    /**
     * 用户名
     */
    public String name;

    /**
     * 用户显示的昵称
     */
    public String nickName;

    /**
     * 是否加密，1 = 是，0 = 否；未设置(-1)时按0提交
     */
    public int encrypt = -1;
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
            // Each null string field is replaced by "" so the server always receives all five
            // keys.
            if (password != null) {
                data.put("password", password);
            } else {
                data.put("password", "");
            }

            if (mobile != null) {
                data.put("mobile", mobile);
            } else {
                data.put("mobile", "");
            }

            if (email != null) {
                data.put("email", email);
            } else {
                data.put("email", "");
            }

            if (name != null) {
                data.put("name", name);
            } else {
                data.put("name", "");
            }

            if (nickName != null) {
                data.put("nickName", nickName);
            } else {
                data.put("nickName", "");
            }

            // The -1 default goes out as 0, while any other value passes through unchanged.
            if (encrypt != -1) {
                data.put("encrypt", encrypt);
            } else {
                data.put("encrypt", 0);
            }

            // An empty captcha is left out, not sent as "".
            if (StringUtils.isNotEmpty(captcha)) {
                data.put("captcha", captcha);
            }

        } catch (Exception e) {
            // On failure the partly filled object is still returned after logging.
            AccountLogger.error("RegisterData", "toJsonObject", "");
        }
        return data;
    }

}
