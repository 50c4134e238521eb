/*
 * Loads a group's basic info and one user's membership in a single batched call. setupRequest
 * copies the constructor's ucid, groupId and fixed group type into the Request with caching off.
 * execute reads those same keys back to build two labelled messages, and parseResult turns the
 * combined reply into a GroupInfo or throws. The keys "groupId", "ucid" and "group_type" written
 * in setupRequest must match the ones execute reads.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.PackageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupCombineRequest extends BaseNetRequest {
	private long ucid;
	private long groupId;
	private int groupType;

	public GroupCombineRequest(long ucid, long groupId) {
		this.ucid = ucid;
		this.groupId = groupId;
		// The group type is set to 1 for every instance; this constructor takes no other value.
		this.groupType = 1;
	}

	@Override
	protected final void setupRequest(Request request) {
		request.setRequestPath("/combine");
		request.put("group_type", this.groupType);
		request.put("groupId", this.groupId);
		request.put("ucid", this.ucid);
		request.setMemoryCacheEnabled(false);
		// Memory and data caching are both turned off for this request.
		request.setDataCacheEnabled(false);
	}

	@Override
	protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
		JSONObject jSONObject = (JSONObject) result.getData();
		// On failure data, its "im_group_info_callback" object and that object's "state" may be
		// absent. A positive code there is thrown with its message; otherwise the
		// overall state is thrown.
		if (!result.checkResult()) {
			JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject("im_group_info_callback");
			JSONObject stateObject = optJSONObject == null ? null : optJSONObject.optJSONObject("state");
			int optInt = stateObject == null ? 0 : stateObject.optInt("code");
			String optString = stateObject == null ? null : stateObject.optString("msg");
			if (optInt > 0) {
				throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(optString, optInt);
			}
			throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
		} else if (jSONObject == null) {
			// A successful reply without data returns the shared, immutable Bundle.EMPTY rather
			// than a new bundle, so callers must not write into it.
			return Bundle.EMPTY;
		} else {
			// parseCombineData reads the merged reply that holds both batch results, and the
			// GroupInfo is stored under "result".
			return new BundleBuilder().putParcelable("result", GroupInfo.parseCombineData(jSONObject)).bundle;
		}
	}

	@Override
	public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
			cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
		String buildUrl = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest connection = new NetRequest(context, buildUrl, request);
		connection.setCompressEnabled(true);
		connection.setEncryptEnabled(true);
		Body body = RequestHelper.getBody(context);
		try {
			// The client's version code is added as a client extra before the batch data is set.
			body.setClientExtra("versionCode", PackageUtils.getVersionCodeString(context));
			long ucidValue = request.getLong("ucid");
			long groupIdValue = request.getLong("groupId");
			int i = request.getInt("group_type");
			JSONArray jSONArray = new JSONArray();
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("id", groupIdValue);
			jSONObject.put("type", i);
			jSONObject.put("canSearchHidden", 0);
			// Each message carries a callback label; on failure, parseResult looks up
			// "im_group_info_callback" to find the group lookup's own state.
			jSONArray.put(RequestHelper.buildMessage("im_group_info_callback", "group.basic.get", jSONObject, null));
			jSONObject = new JSONObject();
			jSONObject.put("groupId", groupIdValue);
			jSONObject.put("ucid", ucidValue);
			// The second message asks for this user's membership in the same group, keyed by
			// "groupId" and "ucid" rather than "id".
			jSONArray.put(RequestHelper.buildMessage("im_member_info_callback", "group.member.get", jSONObject, null));
			body.setData(jSONArray);
		} catch (Exception e) {
			// A JSON failure is only logged, and setData runs last, so the request can go out
			// without its batch data.
			StatLogger.logException(e);
		}
		connection.setPostData(body.toString());
		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = connection.execute();
		return handleResponse(request, response.body);
	}
}
