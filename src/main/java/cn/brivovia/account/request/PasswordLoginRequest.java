/*
 * Builds the body for a name-and-password login. Name, password, loginFrom and encrypt are always
 * present, while captcha and ex appear only when set. buildSynRegBody separately makes a small
 * object with a single true flag.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名密码登陆请求数据 提交给服务器进行登陆校验
 */
public final class PasswordLoginRequest implements JsonProvider {

    /**
     * 用户名
     */
    public String name;

    /**
     * 密码
     */
    public String password;
    /**
     * 登录来源
     */
    public int loginFrom;
    /**
     * 是否加密，1 = 是，0 = 否；未设置(-1)时按0提交
     */
    public int encrypt = -1;
    /**
     * 验证码，为空时不提交
     */
    public String captcha;
    /**
     * 传给服务器的自定义参数
     */
    public JSONObject ex;

    /**
     * 构建同步注册BA的请求参数
     *
     * @return JSONObject
     */
    public static JSONObject buildSynRegBody() {
        // Returns a new object holding only "synRegBA": true, or null if the put throws. This
        // class never adds it to ex itself.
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
            if (name != null) {
                data.put("name", name);
            } else {
                data.put("name", "");
            }

            if (password != null) {
                data.put("password", password);
            } else {
                data.put("password", "");
            }

            // Both branches write the field unchanged, so loginFrom is always sent as set; an
            // unset field sends 0, the int default.
            if (loginFrom != 1) {
                data.put("loginFrom", loginFrom);
            } else {
                data.put("loginFrom", 1);
            }

            // The -1 default goes out as 0, while any other value passes through: 1 sends 1 and 5
            // sends 5.
            if (encrypt != -1) {
                data.put("encrypt", encrypt);
            } else {
                data.put("encrypt", 0);
            }

            if (StringUtils.isNotEmpty(captcha)) {
                data.put("captcha", captcha);
            }

            // The nested object is put as is, so later changes to it before serialization still
            // show up.
            if (ex != null) {
                data.put("ex", ex);
            }

        } catch (Exception e) {

        }
        return data;
    }
}
