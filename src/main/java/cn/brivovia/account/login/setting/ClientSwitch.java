package cn.brivovia.account.login.setting;

import android.content.Context;

import cn.brivovia.account.context.AccountContext;

/**
 * Set until the first system config of this install is answered: the request then asks the server
 * for the whole client config.
 */
public final class ClientSwitch {
    private ClientSwitch() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("account_config", Context.MODE_PRIVATE).getBoolean("config_refresh", true);
    }

    public static void reset() {
        AccountContext.applicationContext.getSharedPreferences("account_config", Context.MODE_PRIVATE)
                .edit().putBoolean("config_refresh", false).apply();
    }
}
