/*
 * Reads the prize list answer. Each element of the "list" array is parsed with fastjson into a
 * PrizeInfo, and the resulting list is stored under "list".
 */
package cn.brivovia.guild.biz.gift.model.request;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The operation of request type 60006 (guild.storage.prize.list): sends the prize type and the
 * page, and answers the prizes under "list".
 */
public final class GiftReturnRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"i:prizeType", "i:page", "i:size"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) {
        // If the answer is not an object or has no "list", this is null, so the loop never runs
        // and an empty list is stored instead of none.
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        ArrayList<PrizeInfo> prizes = new ArrayList<PrizeInfo>();
        for (int i = 0; list != null && i < list.length(); i++) {
            // An object element comes back from optString as its JSON text, which fastjson then
            // parses on its own.
            prizes.add(JSON.parseObject(list.optString(i), PrizeInfo.class));
        }
        bundle.putParcelableArrayList("list", prizes);
    }
}
