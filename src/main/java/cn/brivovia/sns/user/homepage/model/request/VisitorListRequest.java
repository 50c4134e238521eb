/*
 * Loads one page of recent visitors. execute sends a body with needBiggieFlag set to true, plus
 * the page number and size from the constructor. parseResult turns the reply's list array into
 * UserGuest objects and adds a PageInfo.
 */
package cn.brivovia.sns.user.homepage.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.RequestPage;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最近访问信息
 * 
 */
public final class VisitorListRequest extends BaseNetRequest {

	public static int pageSize = 10;
	private RequestPage requestPage;

	public VisitorListRequest(int pageNo, int pageSize) {
		requestPage = new RequestPage(pageNo, pageSize, "");
	}

	@Override
	protected Bundle parseResult(Result result) {
		Bundle bundle = new Bundle();
		// A failed result returns an empty bundle without an exception, so callers must check for
		// the result_list key.
		if (result.checkResult()) {
			// A JSONException from any step drops everything, and the bundle comes back empty,
			// just like a failed result.
			try {
				// The data is turned into text and parsed again, so any data whose toString is
				// JSON text is accepted.
				JSONObject resultObj = new JSONObject(
						result.getData().toString());
				// A missing or non-array list gives an empty guest list instead of an error.
				JSONArray jsonArray = resultObj.optJSONArray("list");
				ArrayList<UserGuest> guestList = new ArrayList<UserGuest>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						UserGuest guest = UserGuest.parseUserGuest(jsonArray
								.getJSONObject(i));
						// Entries for which parseUserGuest returns null are skipped.
						if (guest != null) {
							guestList.add(guest);
						}
					}
				}
				PageInfo pageInfo = PageInfo.parse(result.getPage());
				bundle.putParcelableArrayList("result_list", guestList);
				bundle.putParcelable("result_page", pageInfo);
			} catch (JSONException e) {
			}
		}

		return bundle;
	}

	@Override
	protected void setupRequest(Request request) {
		request.setRequestPath("/api/user.home.getVisitorList");
		// Both caches are off, so each page is fetched fresh.
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
	}

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, CustomRequestException, DataException {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("needBiggieFlag", true);
		} catch (JSONException e) {
		}
		// executeWithPage sends the body together with requestPage, so the page requested is fixed
		// when the request object is built.
		return executeWithPage(context, request, jsonObj, requestPage);
	}
}
