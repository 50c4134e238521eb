package cn.brivovia.guild.biz.management.todo.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operation of request type 50067 (guild.member.quitList): sends the user's ucid and answers
 * the guilds the user left as QuitGuildInfo under "list".
 */
public final class TodoDetailRequest extends GuildNetOperation {
    @Override
    protected String[] params() {
        return new String[]{"l:ucid"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        bundle.putParcelableArrayList("list", list == null ? new java.util.ArrayList<QuitGuildInfo>() : QuitGuildInfo.parse(list));
    }
}
