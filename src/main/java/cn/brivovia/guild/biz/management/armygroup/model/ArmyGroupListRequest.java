package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operation of request type 50044: the groups of a guild of one type (2: army groups), a page
 * of them when page and size are above 0; answered as "groupInfoList".
 */
public final class ArmyGroupListRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "i:type", "i:page", "i:size"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        bundle.putParcelableArrayList("groupInfoList", GuildGroupInfo.parseList(list == null ? new JSONArray() : list));
    }
}
