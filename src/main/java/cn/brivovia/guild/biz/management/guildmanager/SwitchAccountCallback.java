/*
 * Passes the login parameters built in SwitchAccountListener.onConfirm to AccountManager.login
 * through the LoginCallback constructor, and keeps a reference to the confirming listener.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class SwitchAccountCallback extends LoginCallback {
    final SwitchAccountListener listener;

    SwitchAccountCallback(SwitchAccountListener switchAccountListener, LoginParams loginParams) {
        super(loginParams);
        listener = switchAccountListener;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
    }
}
