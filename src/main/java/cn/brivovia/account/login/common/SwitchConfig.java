package cn.brivovia.account.login.common;

import android.content.Context;

import cn.brivovia.account.context.AccountContext;

/**
 * On/off switches of the client config ("switch" of the system config).
 */
public final class SwitchConfig {
    private SwitchConfig() {
    }

    public static void setFlag(String name, boolean on) {
        AccountContext.applicationContext.getSharedPreferences("account_config", Context.MODE_PRIVATE)
                .edit().putBoolean("switch_" + name, on).apply();
    }
}
