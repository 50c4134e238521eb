/*
 * Loads one page of a game's forum thread list, optionally narrowed to a forum and a thread type.
 * execute builds the body from gameId, fid, typeId/typeType and page/size, and keeps the load-more
 * flag in a field. parseResult returns that flag with the parsed urlList, forum, page info,
 * threads and types, so the caller can tell whether to append or replace. A failed result throws
 * DataException, while success with null data gives an empty Bundle.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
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

import org.json.JSONObject;

/**
 * 主体页面
 *
 */
public final class ForumThreadListOperation extends BaseNetOperation {

	/**
	 * Carried from execute to parseResult on the same instance and never sent to the server.
	 */
	private boolean loadMore;

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
		String url = RequestHelper.buildUrl(request.getRequestPath());
		NetRequest requestNet = new NetRequest(context, url, request);
		requestNet.setEncryptEnabled(true);
		requestNet.setGzipEnabled(true);
		Body body = RequestHelper.getBody(context);
		try {

			JSONObject json = new JSONObject();
			loadMore = request.getBoolean("bundle_key_load_more");
			json.put("gameId", request.getLong("gameId"));
			// An fid of 0 means no forum filter, so the key is left out of the body.
			if(request.getInt("fid")!=0){
				json.put("fid", request.getInt("fid"));
			}
			int typeId = request.getInt("typeId");
			String typeType = request.getString("typeType");
			// typeId and typeType are sent only as a pair. An empty typeType or a typeId of -9999
			// drops both. For example, typeId 3 with typeType "x" sends both keys, while typeId
			// -9999 sends neither.
			if(TextUtils.isEmpty(typeType)||typeId==-9999){
				//不需要传
			}else{
				json.put("typeId", typeId);
				json.put("typeType", typeType);
			}
			body.setData(json);
			// Page and size pass straight through from the request, with an empty third argument.
			body.setPage(request.getInt("page"), request.getInt("size"), "");

		} catch (Exception e) {
			StatLogger.error(e);
		}

		requestNet.setPostText(body.toString());
		ConnectionResult response = requestNet.execute();
		return handleResponse(request, response.body);
	}

	@Override
	protected Bundle parseResult(Result result) throws DataException {
		Bundle bundle = new Bundle();
		if (!result.checkResult()) {
			throw new DataException();
		} else {
			final JSONObject data = (JSONObject) result.getData();
			if (data != null) {
				UrlList urlList = UrlList.parse(data.optJSONObject("urlList"));
				bundle.putParcelable("urlList", urlList);
				Forum forum = Forum.parse(data.optJSONObject("forum"));
				bundle.putParcelable("forum", forum);
				PageInfo page = PageInfo.parse(result.getPage());
				bundle.putParcelable("page", page);
	            ArrayList<Theme> threads = Theme.parse(data.optJSONArray("threadList"));
	            // Each thread records the page it came from; for example, every thread parsed from
	            // page 2 gets pageNum 2.
	            if(threads!=null){
	            	for (Theme theme : threads) {
	            		theme.pageNum=page.currPage;
					}
	            }
				bundle.putParcelableArrayList("threadList", threads);
				ArrayList<Type> types = Type.parse(data.optJSONArray("typeList"));
				bundle.putParcelableArrayList("typeList", types);
				// The flag is echoed back only when data is present, together with the lists it
				// describes.
				bundle.putBoolean("bundle_key_load_more", loadMore);
			}
		}
		return bundle;
	}

}
