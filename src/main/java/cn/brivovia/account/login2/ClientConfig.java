/*
 * Holds one static JSON client configuration. The setter rejects null with a NullPointerException,
 * so once assigned the field can never be set back to null.
 */
package cn.brivovia.account.login2;

import org.json.JSONObject;

/**
 * 客户端配置信息
 */
public final class ClientConfig
{
    private static JSONObject config = null;

    /**
     * 设置客户端配置
     *
     * @param config 配置信息
     */
    public static void setConfig(JSONObject config)
    {
        if (config == null)
        {
            throw new NullPointerException("sdk client config can't be NULL");
        }

        ClientConfig.config = config;
    }

}
