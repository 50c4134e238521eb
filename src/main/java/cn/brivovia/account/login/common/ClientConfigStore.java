package cn.brivovia.account.login.common;

import android.content.Context;

import cn.brivovia.account.context.AccountContext;

import org.json.JSONObject;

/**
 * The last client config the account server gave, kept as JSON text.
 */
public final class ClientConfigStore {
    private ClientConfigStore() {
    }

    public static void setConfig(JSONObject config) {
        if (config != null) {
            AccountContext.applicationContext.getSharedPreferences("account_config", Context.MODE_PRIVATE)
                    .edit().putString("client_config", config.toString()).apply();
            AccountContext.configLoaded = true;
        }
    }
}
