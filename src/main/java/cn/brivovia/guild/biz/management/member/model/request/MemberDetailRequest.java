/*
 * Turns the record-list answer into two parcelable lists in the result bundle. An entry whose
 * "type" is 1, or which has no type, becomes an InRecordInfo under "in"; every other entry becomes
 * an OutRecordInfo under "out". Both keys are written on every call, as empty lists when there is
 * nothing to parse, so readers need no null check.
 */
package cn.brivovia.guild.biz.management.member.model.request;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operation of request type 50011 (guild.member.listRecord): sends the guild id and the record
 * type (1 joined, 2 left) and answers InRecordInfo or OutRecordInfo entries under "list".
 */
public final class MemberDetailRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "i:type"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        // Data that is not a JSONObject, or that lacks a "list" array, leaves list null, and the
        // loop below runs no times.
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        ArrayList<InRecordInfo> in = new ArrayList<>();
        ArrayList<OutRecordInfo> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // An element that is not an object is skipped rather than turned into an empty record.
            if (item == null) {
                continue;
            }
            // An item without "type" counts as joined; for example, {"type":2,...} goes to out
            // with its quitTime and quitDesc.
            if (item.optInt("type", 1) == 1) {
                InRecordInfo info = new InRecordInfo();
                info.ucId = item.optLong("ucid");
                info.userName = item.optString("userName");
                info.createTime = item.optLong("createTime");
                in.add(info);
            } else {
                OutRecordInfo info = new OutRecordInfo();
                info.ucId = item.optLong("ucid");
                info.userName = item.optString("userName");
                info.quitTime = item.optLong("quitTime");
                info.quitDesc = item.optString("quitDesc");
                out.add(info);
            }
        }
        bundle.putParcelableArrayList("in", in);
        bundle.putParcelableArrayList("out", out);
    }
}
