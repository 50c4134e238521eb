/*
 * Sends one group apply call over the network and turns the reply into a Bundle. execute reads
 * groupId, ucid, guildId and applyMsgId from the Request and wraps them as JSON in a body from
 * RequestHelper. It posts that body with gzip and encryption on, then hands the reply body to
 * handleResponse. parseResult maps a Result to the Bundle keys code, msg, operator, operatorName
 * and state.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupApplyRequest extends BaseNetOperation {

	@Override
	public final Bundle execute(Context c, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
	        cn.brivovia.library.network.datadroid.exception.DataException {
        String serverUrl = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(c, serverUrl, request);
        httpRequest.setGzipEnabled(true);
        httpRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(c);
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", request.getLong("groupId"));
            json.put("ucid", request.getLong("ucid"));
            json.put("guildId", request.getLong("guildId"));
            json.put("applyMsgId", request.getString("applyMsgId"));
            // setData runs only after all four puts succeed. If any get or put throws, the error
            // is logged and the body is still sent, without this data.
            body.setData(json);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        httpRequest.setBody(body.toString());
        return handleResponse(request, httpRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle data = new Bundle();
        data.putLong("code", result.getStateCode());
        data.putString("msg", result.getStateMsg());
        JSONObject json = (JSONObject) result.getData();
        // The three data fields are added only when the reply carries a JSON object; the opt
        // getters give 0 or an empty string for missing keys.
        if (json != null) {
            data.putLong("operator", json.optLong("operator"));
            data.putString("operatorName", json.optString("operatorName"));
            data.putInt("state", json.optInt("state"));
        }
        return data;
    }
}
