/*
 * Builds the body for a session refresh, always carrying the sid key, with "" when no sid is set.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONObject;

/**
 * 刷新登录请求数据
 */
public final class RefreshLoginRequest implements JsonProvider {

    /**
     * 登录会话id
     */
    public String sid;

    /**
     * 将私有参数转换成json格式
     * 
     * @return JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            if (sid != null) {
                data.put("sid", sid);
            } else {
                data.put("sid", "");
            }

        } catch (Exception e) {
            // Logs an error with an empty message if building the JSON throws, and returns
            // whatever was put so far.
            AccountLogger.error("RefreshLoginData", "toJsonObject", "");
        }
        return data;
    }
}
