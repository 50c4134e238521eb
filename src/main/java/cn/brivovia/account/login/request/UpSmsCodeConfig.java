/*
 * Parses the server's uplink SMS config into the code to send, a server identifier, and three
 * carrier values keyed 0, 1 and 2. Missing keys become empty strings, because optString returns ""
 * for them.
 */
package cn.brivovia.account.login.request;

import java.util.HashMap;

import org.json.JSONObject;

public final class UpSmsCodeConfig {
    /**
     * Key names read from the server JSON; the three carrier keys map to ispMap indexes 0, 1 and 2
     * in that order.
     */
    private final String keyUpSmsCode = "upSmsCode";
    private final String keyUniqueIdentifier = "uniqueIdentifier";
    private final String keyCmccIsp = "cmccIsp";
    private final String keyUnicomIsp = "unicomIsp";
    private final String keyTelecomIsp = "telecomIsp";

    /**
     * 上行短信的内容
     */
    public String upSmsCode = "";
    /**
     * 唯一标示，服务端生成的
     */
    public String uniqueIdentifier = "";

    /**
     * 运营商索引（0 = 移动, 1 = 联通, 2 = 电信）到对应的值
     */
    public HashMap<Integer, String> ispMap = null;

    /**
     * 解析服务端返回的上行短信配置
     *
     * @param jsonObj jsonObject
     */
    public UpSmsCodeConfig(JSONObject jsonObj) {
        // Created before the null check, so ispMap is never null after construction, even for null
        // input.
        ispMap = new HashMap<Integer, String>();
        // With null input the map stays empty and both strings keep their "" defaults, which makes
        // pollSmsLogin return false.
        if (jsonObj != null) {
            upSmsCode = jsonObj.optString(keyUpSmsCode);
            uniqueIdentifier = jsonObj.optString(keyUniqueIdentifier);
            String cmccIsp = jsonObj.optString(keyCmccIsp);
            ispMap.put(0, cmccIsp);
            String unicomIsp = jsonObj.optString(keyUnicomIsp);
            ispMap.put(1, unicomIsp);
            String telecomIsp = jsonObj.optString(keyTelecomIsp);
            ispMap.put(2, telecomIsp);
        }
    }
}
