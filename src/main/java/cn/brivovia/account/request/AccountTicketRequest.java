/*
 * Builds the body for a login with an account and ticket. Account and ticket are always present in
 * the body, while captcha is added only when set.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;

import org.json.JSONObject;

/**
 * 用账号 ticket登陆请求数据 提交给服务器进行登陆校验
 */
public final class AccountTicketRequest implements JsonProvider {

    /**
     * 账号
     */
    public String account;

    /**
     * 登录ticket
     */
    public String ticket;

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
            // A null account is sent as "" so the key is never absent.
            if (account != null) {
                data.put("account", account);
            } else {
                data.put("account", "");
            }

            if (ticket != null) {
                data.put("ticket", ticket);
            } else {
                data.put("ticket", "");
            }

            // A null or empty captcha leaves the key out entirely rather than sending "".
            if (StringUtils.isNotEmpty(captcha)) {
                data.put("captcha", captcha);
            }

        } catch (Exception e) {

        }
        return data;
    }
}
