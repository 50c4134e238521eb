/*
 * Server operation for an army group's detail. It copies groupId and guildId from the incoming
 * Request into a JSON body, sends that through the base class's executeWithParams and turns the
 * reply into a Bundle with toBundle.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.guild.biz.common.model.GuildNetOperation;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArmyGroupDetailRequest extends GuildNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject param = new JSONObject();
        // A JSONException from put is caught and dropped, so the call goes ahead with whatever
        // fields were already set.
        try {
            param.put("groupId", request.getLong("groupId"));
            param.put("guildId", request.getLong("guildId"));
        } catch (JSONException e) {
        }
        return super.executeWithParams(context, request, param);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        return toBundle(result);
    }
}
