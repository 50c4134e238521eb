/*
 * Fetches the list of levels and level names for an id. execute posts the id as JSON data over a
 * secure, cache-enabled call and hands the response to the inherited handleResponse. parseResult
 * turns the "list" array into a GroupMemberLevel array in the result Bundle.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupMemberLevelRequest extends BaseGroupRequest {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
		String url = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest task = new NetRequest(context, url, request);
		task.setCacheEnabled(true);
		task.setSecure(true);

		Body body = RequestHelper.getBody(context);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", request.getLong("id"));

			body.setData(jsonObject);
			// The request data is logged at debug level before sending.
			StatLogger.logDebug(jsonObject.toString());
		} catch (Exception e) {
			StatLogger.logError(e);
		}

		task.setBody(body.toString());
		// A JSON error is only logged, so the request is still sent without data.
		return handleResponse(request, task.send().body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws RequestException {
		Bundle data;
		// This check accepts a success with no data, in which case the bundle carries only "msg"
		// and "code".
		if (result.checkResultWithoutData()) {
			data = new Bundle();
			data.putString("msg", result.getStateMsg());
			data.putLong("code", result.getStateCode());
			JSONObject jsonData = (JSONObject) result.getData();
			if (jsonData != null) {
				JSONArray jsonArray = jsonData.optJSONArray("list");
				// A missing or empty list leaves out "level_names", so readers of the bundle must
				// handle that key being absent.
				if (jsonArray != null && jsonArray.length() != 0) {
					GroupMemberLevel[] levels = new GroupMemberLevel[jsonArray.length()];
					JSONObject jsobjItem;
					// The array keeps the server's order, one entry per list element.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsobjItem = jsonArray.optJSONObject(i);
						// A missing level becomes 0 and a missing name an empty string.
						levels[i] = new GroupMemberLevel(jsobjItem.optInt("level"), jsobjItem.optString("levelName"));
					}

					data.putParcelableArray("level_names", levels);
				}
			}
		} else {
			throw new RequestException(result.getStateMsg(), result.getStateCode());
		}

		return data;
	}
}
