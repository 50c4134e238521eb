/*
 * Fetches the member list of one group in a requested sort order and returns it as a parcelable
 * list with the server's status. It turns on the task's cache and secure mode, sends with send,
 * and reports failure as a RequestException rather than a ConnectionException.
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
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupMemberListRequest extends BaseNetOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
		String url = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest task = new NetRequest(context, url, request);
		task.setCacheEnabled(true);
		task.setSecure(true);

		Body body = RequestHelper.getBody(context);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("groupId", request.getLong("groupId"));
			// sortord is read as an int and passed through unchanged.
			jsonObject.put("sortord", request.getInt("sortord"));
			body.setData(jsonObject);
		} catch (Exception e) {
			// Errors while reading arguments are logged with logError, and the body is still sent
			// with whatever was set.
			StatLogger.logError(e);
		}

		task.setBody(body.toString());
		return handleResponse(request, task.send().body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws RequestException {
		// Only a passing check builds a bundle; a failing one throws a RequestException with the
		// server's message and code.
		if (result.checkResult()) {
			Bundle data = new Bundle();
			data.putLong("code", result.getStateCode());
			data.putString("msg", result.getStateMsg());
			JSONObject jsonData = (JSONObject) result.getData();
			// Without a data object, the bundle holds only code and msg.
			if (jsonData != null) {
				data.putParcelableArrayList("groupMemberInfoList", GroupMemberInfo.parseGroupMemberInfoList(jsonData));
			}
			return data;
		} else {
			throw new RequestException(result.getStateMsg(), result.getStateCode());
		}
	}
}
