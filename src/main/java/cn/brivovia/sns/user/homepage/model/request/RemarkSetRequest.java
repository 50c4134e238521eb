/*
 * Sets a remark for the user identified by ucid. execute builds a JSON body of targetUcid and
 * remark and sends it through executeByTypeDefault. setupRequest fixes the path and turns off both
 * caches. parseResult turns the reply into a bundle or an exception.
 */
package cn.brivovia.sns.user.homepage.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新备注的请求
 * 
 */
public final class RemarkSetRequest extends BaseNetRequest {

	private long ucid;
	private String remark;

	public RemarkSetRequest(long ucid, String remark) {
		this.ucid = ucid;
		this.remark = remark;
	}

	@Override
	protected void setupRequest(Request request) {
		request.setRequestPath("/api/profile.remarks.set");
		// Both caches are off, so each call reaches the server instead of returning a stored
		// reply.
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, CustomRequestException, DataException {

		JSONObject body = new JSONObject();

		// A JSONException here is only logged, so the request is still sent with whatever fields
		// were put before the error.
		try {
			body.put("targetUcid", this.ucid);
			// org.json treats a put with a null value as a removal, so a null remark leaves the
			// body without a remark key.
			body.put("remark", this.remark);
		} catch (JSONException e) {
			StatLogger.error(e);
		}

		return executeByTypeDefault(context, request, 5, body);
	}

	@Override
	protected Bundle parseResult(Result result) throws CustomRequestException {

		// Failure is raised as CustomRequestException with the server message and code. On success the bundle carries
		// the result's code and msg.
		if (!result.checkResult()) {
			throw new CustomRequestException(result.getStateMsg(),
					result.getStateCode());
		}
		Bundle bundle = new Bundle();
		bundle.putInt("code", result.getStateCode());
		bundle.putString("msg", result.getStateMsg());

		return bundle;
	}

}
