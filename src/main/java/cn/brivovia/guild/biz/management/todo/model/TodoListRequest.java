package cn.brivovia.guild.biz.management.todo.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50031: a page of the join applications of a guild, answered as
 * "dataList" (absent when there are none).
 */
public final class TodoListRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "i:page", "i:size"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject) {
            bundle.putParcelableArrayList("dataList", JoinGuildApproveInfo.parse(((JSONObject) data).optJSONArray("list")));
        }
    }
}
