/*
 * Searches groups by name with paging. execute posts the name, page and size from the Request as a
 * compressed, encrypted body, and reply handling comes from the inherited GuildGameSearchRequest.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.settlegame.model.GuildGameSearchRequest;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupNameSearchRequest extends GuildGameSearchRequest {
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
			jSONObject.put("name", request.getString("name"));
			body.setData(jSONObject);
			// Paging is set on the body after the data; if an earlier step throws, the exception
			// is logged and the request is sent without paging.
			body.setPage(request.getInt("page"), request.getInt("size"), "");
		} catch (Exception e) {
			StatLogger.logException(e);
		}
		connection.setPostData(body.toString());
		return handleResponse(request, connection.execute().body);
	}
}
