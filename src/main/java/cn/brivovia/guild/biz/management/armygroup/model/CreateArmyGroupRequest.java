/*
 * Server operation that creates a group. It copies name, logoUrl, guildId, gameId and ownerUcid
 * from the incoming Request into a JSON body, sends that with executeWithParams and returns the
 * reply converted by toBundle.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建小队
 */
public final class CreateArmyGroupRequest extends GuildNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject param = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so if getString returns null
            // the field is left out of the body rather than sent as null.
            param.put("name", request.getString("name"));
            param.put("logoUrl", request.getString("logoUrl"));
            param.put("guildId", request.getLong("guildId"));
            param.put("gameId", request.getLong("gameId"));
            param.put("ownerUcid", request.getLong("ownerUcid"));
        } catch (JSONException e) {
        }
        // Any JSONException from the puts above has already been dropped, so the request goes out
        // with the fields set up to that point.
        return super.executeWithParams(context, request, param);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        return toBundle(result);
    }
}
