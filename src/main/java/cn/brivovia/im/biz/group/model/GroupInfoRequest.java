/*
 * Fetches one user's member record within a group. execute reads ucid and groupId from the Request
 * and posts them as JSON data over a secure, cache-enabled call. It then passes the raw response
 * to the inherited handleResponse. parseResult turns a checked result into a Bundle holding the
 * code, the message and, when present, a parsed GroupMemberInfo.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupInfoRequest extends BaseGroupRequest {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
		long ucid = request.getLong("ucid");
		long groupId = request.getLong("groupId");
		String url = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest task = new NetRequest(context, url, request);
		task.setCacheEnabled(true);
		task.setSecure(true);

		Body body = RequestHelper.getBody(context);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("groupId", groupId);
			jsonObject.put("ucid", ucid);
			body.setData(jsonObject);
		} catch (Exception e) {
			StatLogger.logError(e);
		}

		task.setBody(body.toString());
		return handleResponse(request, task.send().body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws RequestException {
		// On success the bundle always carries "code" and "msg", and "groupInfo" only when data is
		// present. On failure a RequestException is thrown that carries the server's message and
		// state code.
		if (result.checkResult()) {
			Bundle data = new Bundle();
			data.putLong("code", result.getStateCode());
			data.putString("msg", result.getStateMsg());
			// The data must be a JSON object, because any other type fails this cast.
			JSONObject jsonData = (JSONObject) result.getData();
			if (jsonData != null) {
				data.putParcelable("groupInfo", GroupMemberInfo.parseGroupMemberInfo(jsonData));
			}
			return data;
		} else {
			throw new RequestException(result.getStateMsg(), result.getStateCode());
		}
	}
}
