package cn.brivovia.guild.biz.gift.model.request;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operation of request type 60004 (guild.storage.gift.putaway): sends the gift's sceneId and
 * the shelf action type, and answers the changed gift under "data".
 */
public final class GiftApplyRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"s:sceneId", "i:type"};
    }

    @Override
    protected void parse(Bundle bundle, Object data) throws JSONException {
        if (data instanceof JSONObject) {
            bundle.putParcelable("data", GuildGiftInfo.buildNoticeList((JSONObject) data));
        }
    }
}
