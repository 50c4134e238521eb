/*
 * Searches forum boards by keyword, one page of 20 at a time. execute puts keyword, summit and
 * isAll from the request into the data object along with the page params. parseResult turns the
 * data's "list" into SearchBoardResult objects under "search_board_result" and adds page info. A
 * failed result throws ConnectionException with the server's state message and code, while a
 * successful result whose data can't be parsed throws DataException, so callers can tell the two
 * cases apart.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 搜索版块
public final class SearchBoardOperation extends BaseNetOperation {
	
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
		String url = RequestHelper.buildUrl(request.getRequestPath());
		NetRequest requestNet = new NetRequest(context, url, request);
		requestNet.setEncryptEnabled(true);
		requestNet.setGzipEnabled(true);
		// A JSONException from a put is logged, and the body is still sent with whatever was added
		// before it.
		JSONObject data = new JSONObject();
		Body body = RequestHelper.getBody(context);
		try {
			
			data.put("keyword", request.getString("keyword"));
			data.put("summit", request.getInt("summit"));
			data.put("isAll", request.getInt("isAll"));
			body.setData(data);
			// Page size is fixed at 20, and the page number comes from the request.
			body.setPage(RequestHelper.buildPageParams(request.getInt("page"), 20, ""));
		} catch (JSONException e) {
			StatLogger.error(e);
		}
		
		requestNet.setPostText(body.toString());
		ConnectionResult response = requestNet.execute();
		return handleResponse(request, response.body);
	}
	
	@Override
	protected Bundle parseResult(Result result) throws ConnectionException, DataException {
		Bundle bundle = new Bundle();
		if (!result.checkResult()) {
			throw new ConnectionException(result.getStateMsg(), result.getStateCode());
		} else {
			try {
				// Null data and a missing "list" both end in DataException through the catch.
				JSONObject data = new JSONObject(result.getData().toString());
				ArrayList<SearchBoardResult> list = SearchBoardResult.parse(data.getJSONArray("list"));
				bundle.putParcelableArrayList("search_board_result", list);
				PageInfo page = PageInfo.parse(result.getPage());
				bundle.putParcelable("page", page);
			} catch (Exception e) {
				throw new DataException();
			}
		}
		return bundle;
	}

}
