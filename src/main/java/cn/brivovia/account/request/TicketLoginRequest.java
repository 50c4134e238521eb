/*
 * Builds the body for a token login. Token is always present, with "" when null, and ticket is
 * added only when non-empty.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.account.core.util.StringUtils;

import org.json.JSONObject;

/**
 * 用token登陆请求数据 提交给服务器进行登陆校验
 */
public final class TicketLoginRequest implements JsonProvider {

    /**
     * 已经登陆过的用户登陆凭证，可空
     */
    public String token;

    /**
     * 登录ticket，为空时不提交
     */
    public String ticket;

    /**
     * 将私有参数转换成json格式
     * 
     * @return JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            // A null token goes out as "", so the server always sees the token key.
            if (token != null) {
                data.put("token", token);
            } else {
                data.put("token", "");
            }

            // A null or empty ticket leaves the key out entirely.
            if (StringUtils.isNotEmpty(ticket)) {
                data.put("ticket", ticket);
            }

        } catch (Exception e) {

        }
        return data;
    }
}
