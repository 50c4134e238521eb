package cn.brivovia.guild.biz.gift.model.request;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operation of request type 60011 (guild.storage.gift.searchGuildGift): sends the keyword,
 * the search type and the page, and answers the found gifts under "list" and the page under
 * "page".
 */
public final class GiftRecordRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"s:keyword", "i:searchType", "i:page", "i:size"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) throws JSONException {
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        ArrayList<GuildGiftInfo> gifts = list == null ? new ArrayList<GuildGiftInfo>() : GuildGiftInfo.parse(list);
        bundle.putParcelableArrayList("list", gifts);
        String page = bundle.getString("page");
        if (page != null) {
            bundle.putParcelable("page", PageInfo.parse(new JSONObject(page)));
        }
    }
}
