/*
 * Posts a group id, user id and apply message id as one compressed, encrypted request, and turns
 * the reply into a flat bundle. The bundle holds the state code and message and, when the reply
 * has data, the operator and apply state. execute builds and sends the body, then hands the raw
 * reply to the inherited handleResponse.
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

public final class GroupApplyStateRequest extends BaseNetOperation {
	@Override
	protected final Bundle parseResult(Result result) {
		Bundle bundle = new Bundle();
		bundle.putLong("code", result.getStateCode());
		bundle.putString("msg", result.getStateMsg());
		// No checkResult test is made here, so code and msg are stored on every reply and callers
		// must check "code" themselves. Data fields that are absent fall back to zero from optLong
		// and optInt, and to optString's empty string.
		JSONObject jSONObject = (JSONObject) result.getData();
		if (jSONObject != null) {
			bundle.putLong("operator", jSONObject.optLong("operator"));
			bundle.putString("operatorName", jSONObject.optString("operatorName"));
			bundle.putInt("state", jSONObject.optInt("state"));
		}
		return bundle;
	}

	@Override
	public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
			cn.brivovia.library.network.datadroid.exception.DataException {
		String str = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest connection = new NetRequest(context, str, request);
		connection.setCompressEnabled(true);
		connection.setEncryptEnabled(true);
		Body body = RequestHelper.getBody(context);
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("groupId", request.getLong("groupId"));
			jSONObject.put("ucid", request.getLong("ucid"));
			jSONObject.put("applyMsgId", request.getString("applyMsgId"));
			body.setData(jSONObject);
		} catch (Exception e) {
			StatLogger.logException(e);
		}
		connection.setPostData(body.toString());
		return handleResponse(request, connection.execute().body);
	}
}
