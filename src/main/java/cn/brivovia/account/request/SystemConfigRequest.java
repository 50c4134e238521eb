/*
 * Builds the body for a config request, carrying only a debug flag as the integer 1 or 0.
 */
package cn.brivovia.account.request;

import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.login2.JsonProvider;

import org.json.JSONObject;

/**
 * 系统所需数据 提交给服务器进行获取配置信息
 */
public final class SystemConfigRequest implements JsonProvider {
    /**
     * 调试模式，1表示调试模式，0表示不调试
     */
    public boolean debugMode = false;

    /**
     * The public constructor takes a byte that is ignored and only delegates here.
     */
    private SystemConfigRequest() {
    }

    public SystemConfigRequest(byte unused) {
        this();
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
            // The boolean is sent as an integer: true gives 1 and false gives 0.
            if (this.debugMode) {
                data.put("debug", 1);
            } else {
                data.put("debug", 0);
            }
            

        } catch (Exception e) {
            AccountLogger.error("SystemConfigData", "toString", "");
        }
        return data;
    }
}
