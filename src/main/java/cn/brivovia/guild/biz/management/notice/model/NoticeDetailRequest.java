package cn.brivovia.guild.biz.management.notice.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONObject;

/**
 * The operation of request type 50008: the notices of a guild, answered as "dataList" (absent
 * when there are none).
 */
public final class NoticeDetailRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        if (data instanceof JSONObject) {
            bundle.putParcelableArrayList("dataList", NoticeListInfo.parse(((JSONObject) data).optJSONArray("list")));
        }
    }
}
