/*
 * Fetches one group's basic info by id over a compressed, encrypted post. A successful reply is
 * parsed into a GroupInfo under "common_group_info"; a failed one becomes a ConnectionException
 * with the server's state message and code.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupBasicInfoRequest extends BaseGroupRequest {
	@Override
	protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
		// A successful result without data still returns an empty bundle, so callers must allow
		// "common_group_info" to be absent.
		if (result.checkResult()) {
			Bundle bundle = new Bundle();
			JSONObject jSONObject = (JSONObject) result.getData();
			if (jSONObject != null) {
				bundle.putParcelable("common_group_info", GroupInfo.parseGroupInfo(jSONObject));
			}
			return bundle;
		}
		throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
	}

	@Override
	public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
			cn.brivovia.library.network.datadroid.exception.DataException {
		String buildUrl = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest connection = new NetRequest(context, buildUrl, request);
		connection.setCompressEnabled(true);
		connection.setEncryptEnabled(true);
		Body body = RequestHelper.getBody(context);
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("id", request.getLong("groupId"));
			// canSearchHidden is always sent as 0, and the group id goes under "id" here, not
			// "groupId".
			jSONObject.put("canSearchHidden", 0);
			body.setData(jSONObject);
		} catch (Exception e) {
			StatLogger.logException(e);
		}
		// The outgoing body and the whole response are both written to the verbose log around
		// execute.
		StatLogger.verbose(body.toString(), new Object[0]);
		connection.setPostData(body.toString());
		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = connection.execute();
		StatLogger.verbose(response.toString(), new Object[0]);
		return handleResponse(request, response.body);
	}
}
