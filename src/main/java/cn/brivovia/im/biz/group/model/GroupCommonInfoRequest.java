/*
 * Fetches a group's basic info and one member's record in a single batched, compressed and
 * encrypted post, taking id, type and user id from the Request. execute keeps the raw reply body
 * in an instance field before calling handleResponse. parseResult needs that field on failure to
 * pull a more specific state out of the batch. A successful reply becomes a combined GroupInfo
 * under "common_group_info".
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupCommonInfoRequest extends BaseGroupRequest {
	/**
	 * Holds the last raw reply: execute writes it and parseResult reads it, so one instance must
	 * not run two requests at once.
	 */
	private String responseJson;

	@Override
	protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
		if (result.checkResult()) {
			Bundle bundle = new Bundle();
			JSONObject jSONObject = (JSONObject) result.getData();
			if (jSONObject != null) {
				bundle.putParcelable("common_group_info", GroupInfo.parseCombineData(jSONObject));
			}
			return bundle;
		}
		// On failure the raw body is parsed again; if it is not valid JSON, the exception is
		// ignored and the pair stays null.
		Pair parseGroupInfoState = null;
		try {
			parseGroupInfoState = GroupInfo.parseGroupInfoState(new JSONObject(this.responseJson));
		} catch (JSONException e) {
		}
		// Only a positive code from parseGroupInfoState replaces the overall state. For example, a
		// pair of (0, msg), or no pair at all, falls back to the result's own state message and
		// code.
		if (parseGroupInfoState == null || ((Integer) parseGroupInfoState.first).intValue() <= 0) {
			throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
		}
		throw new cn.brivovia.library.network.datadroid.exception.ConnectionException((String) parseGroupInfoState.second, ((Integer) parseGroupInfoState.first).intValue());
	}

	@Override
	public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
			cn.brivovia.library.network.datadroid.exception.DataException {
		String str = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest connection = new NetRequest(context, str, request);
		connection.setCompressEnabled(true);
		connection.setEncryptEnabled(true);
		Body body = RequestHelper.getBody(context);
		JSONArray jSONArray = new JSONArray();
		try {
			body.setClientExtra("versionCode", PackageUtils.getVersionCodeString(context));
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("id", request.getLong("groupId"));
			jSONObject.put("type", request.getInt("type"));
			jSONObject.put("canSearchHidden", 0);
			jSONArray.put(RequestHelper.buildMessage("im_group_info_callback", "group.basic.get", jSONObject, null));
			jSONObject = new JSONObject();
			jSONObject.put("groupId", request.getLong("groupId"));
			jSONObject.put("ucid", request.getLong("ucid"));
			jSONArray.put(RequestHelper.buildMessage("im_member_info_callback", "group.member.get", jSONObject, null));
			body.setData(jSONArray);
		} catch (Exception e) {
			StatLogger.logException(e);
		}
		StatLogger.verbose(body.toString(), new Object[0]);
		connection.setPostData(body.toString());
		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = connection.execute();
		// This must be set before handleResponse below, because parseResult reads the field on the
		// failure path.
		this.responseJson = response.body;
		StatLogger.verbose("result:" + response.body, new Object[0]);
		return handleResponse(request, response.body);
	}
}
