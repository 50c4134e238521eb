package cn.brivovia.guild.biz.management.todo.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50030: a page of the gift applications of a guild, answered as
 * "dataList" (absent when there are none).
 */
public final class TodoCountRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "i:page", "i:size"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject) {
            bundle.putParcelableArrayList("dataList", GiftApproveInfo.parse(((JSONObject) data).optJSONArray("list")));
        }
    }
}
