/*
 * Parses the member-list answer. Each object in the answer's "list" array becomes a
 * GuildMemberInfo through toGuildMember, and the results are stored under "list" in the bundle in
 * server order.
 */
package cn.brivovia.guild.biz.management.member.model.request;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operation of request type 50010 (guild.member.list): the guild's members, or those whose
 * name holds the keyword, as GuildMemberInfo under "list".
 */
public final class MemberListRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "s:keyword"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) throws JSONException {
        ArrayList<GuildMemberInfo> members = new ArrayList<>();
        // Non-object data or a missing "list" array yields an empty list under "list" rather than
        // a missing key, and elements that are not objects are skipped.
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                members.add(GuildMemberInfo.toGuildMember(item));
            }
        }
        bundle.putParcelableArrayList("list", members);
    }
}
