/*
 * Fetches switch configuration entries from "/api/layout.myspace.getSwitchConfig" and returns them
 * as UserCoinCWInfo items under "list". setupRequest stores the type in the Request and turns on
 * memory and data caching. execute reads that type back into the body's data, sends the body and
 * passes the reply through handleResponse to parseResult.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心入口配置数据请求接口类
 * 
 */
public final class CoinCwListRequest extends BaseNetRequest
{
	/**
	 * type stays 0 because nothing in this class changes it; setupRequest puts this value under
	 * "type".
	 */
	private final String typeKey = "type";
	private int type = 0;
	
	/**
	 * 解析返回结果并生成想要的数据
	 * 
	 * */
	@Override
	public final Bundle parseResult(Result netResultModel) throws DataException
	{
		Bundle resultBundle = new Bundle();
		// A failing result gives an empty bundle with no "list" key; a passing one always has
		// "list", empty when "configs" is missing or empty.
		if (netResultModel.checkResult())
		{
			try
			{
				JSONObject data = new JSONObject(netResultModel.getData().toString());
				JSONArray configsObj = data.optJSONArray("configs");
				UserCoinCWInfo userConncwinfo = null;
				ArrayList<UserCoinCWInfo> list = new ArrayList<UserCoinCWInfo>();
				if (configsObj != null && configsObj.length() > 0)
				{
					for (int i = 0; i < configsObj.length(); i++)
					{
						userConncwinfo = new UserCoinCWInfo();
						JSONObject obj = configsObj.optJSONObject(i);
						
						// Missing fields get the opt... defaults of 0, false and empty strings;
						// the server's "iconUrl" is stored in icon.
						userConncwinfo.type = obj.optInt("type");
						userConncwinfo.enabled = obj.optBoolean("enabled");
						userConncwinfo.name = obj.optString("name");
						userConncwinfo.summary = obj.optString("summary");
						userConncwinfo.icon = obj.optString("iconUrl");
						userConncwinfo.gotoUrl = obj.optString("gotoUrl");
						
						list.add(userConncwinfo);
					}
				}
				resultBundle.putParcelableArrayList("list", list);
			}
			catch (JSONException e)
			{
				// Malformed data is turned into DataException rather than returning a partial bundle.
				throw new DataException("parse coin cw list data fail! error msg : " + e.getMessage());
			}
		}
		return resultBundle;
	}

	/**
	 * 配置请求相关信息，子类可以继承配置自身的参数
	 * 
	 * */
	@Override
	protected final void setupRequest(Request request)
	{
		request.setRequestPath("/api/layout.myspace.getSwitchConfig");
		request.setMemoryCacheEnabled(true);
		// The cache time set here is 60 * 15 = 900, together with memory and data caching.
		request.setCacheTime(60 * 15);
		request.setDataCacheEnabled(true);
		
		// Stored in the Request so execute can read it back with getInt("type") when it builds the
		// body.
		request.put(typeKey, this.type);
	}

	@Override
	public final Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException
	{
		// Uses the one-argument buildUrl with the path only and builds the body here instead of
		// going through executeByType.
		String url = RequestHelper.buildUrl(request.getRequestPath());
		NetRequest requestUtil = new NetRequest(context, url, request);
		requestUtil.setGzipEnabled(true);
		requestUtil.setEncryptEnabled(true);

		Body body = RequestHelper.getBody(context);
		// Without a body the request fails with DataException before anything is sent.
		if (body != null)
		{
		    try
            {
                JSONObject data = new JSONObject();
                // A JSON error while building data is only logged, and the body is then sent
                // without the type.
                data.put(this.typeKey, request.getInt(this.typeKey));
                body.setData(data);
            }
            catch (JSONException e)
            {
                StatLogger.error(e);
            }

		}
		else
		{
			throw new DataException("build client params fail!");
		}
		requestUtil.setPostBody(body.toString());

		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse responseCast = requestUtil.execute();
		return handleResponse(request, responseCast.body);
	}
}
