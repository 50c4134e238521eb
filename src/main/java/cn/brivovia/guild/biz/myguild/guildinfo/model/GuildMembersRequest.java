package cn.brivovia.guild.biz.myguild.guildinfo.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50005: loads the guild of an account and answers it as
 * "guildInfo" (absent when the account has no guild).
 */
public final class GuildMembersRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:ucid"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject && ((JSONObject) data).optLong("guildId") > 0) {
            bundle.putParcelable("guildInfo", GuildInfo.parse((JSONObject) data));
        }
    }
}
