package cn.brivovia.guild.biz.management.guildpassword.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50040 (guild.password.getMobile): sends the guild id and answers
 * the phone bound to the guild's password under "mobile".
 */
public final class GuildPasswordCheckRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject) {
            bundle.putString("mobile", ((JSONObject) data).optString("mobile"));
        }
    }
}
