package cn.brivovia.guild.biz.management.guildpassword.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50041 (guild.password.reset): sends the guild id and answers the
 * new manager password under "newPassword".
 */
public final class GuildPasswordResetRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject) {
            bundle.putString("newPassword", ((JSONObject) data).optString("newPassword"));
        }
    }
}
