/*
 * Requests the list of groups linked to related games and returns it as a JSON string.
 * setupRequest fixes the path and turns on memory and data caching with a cache time of 300.
 * execute posts the common body with no extra data, and parseResult keeps the state code and
 * message plus the raw list.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelativeGameGroupSearchRequest extends BaseNetRequest {
	@Override
	protected final void setupRequest(Request request) {
		request.setRequestPath("/api/group.search.getListByRelativeGame");
		request.setMemoryCacheEnabled(true);
		request.setDataCacheEnabled(true);
		request.setCacheTime(300);
	}

	@Override
	protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
		if (result.checkResult()) {
			Bundle bundle = new Bundle();
			bundle.putLong("code", result.getStateCode());
			bundle.putString("msg", result.getStateMsg());
			JSONObject jSONObject = (JSONObject) result.getData();
			if (jSONObject != null) {
				JSONArray optJSONArray = jSONObject.optJSONArray("list");
				// The list is kept only when present and non-empty, so an empty result leaves
				// "key_bundle_result" absent rather than storing "[]". Callers must treat a
				// missing key as no groups.
				if (optJSONArray != null && optJSONArray.length() > 0) {
					bundle.putString("key_bundle_result", optJSONArray.toString());
				}
			}
			return bundle;
		}
		// A failed state is thrown as a ConnectionException with the server's message and code
		// instead of being returned.
		throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
	}

	@Override
	public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
			cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
		String str = RequestHelper.buildUrl(3, request.getRequestPath());
		NetRequest connection = new NetRequest(context, str, request);
		connection.setCompressEnabled(true);
		connection.setEncryptEnabled(true);
		// The post data is the common body from RequestHelper.getBody as it stands; no search
		// fields are added.
		connection.setPostData(RequestHelper.getBody(context).toString());
		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = connection.execute();
		return handleResponse(request, response.body);
	}
}
