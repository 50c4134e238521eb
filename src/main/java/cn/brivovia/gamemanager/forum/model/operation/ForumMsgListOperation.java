/*
 * Fetches one page of forum messages, optionally limited to one forum. execute posts the fid, when
 * it is set, together with paging parameters. parseResult reads the list, the paging info and two
 * response-wide values. It then copies the page number, avatar URL and server time onto every list
 * item before returning the page and the list.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ResultErrorException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumMsgListOperation extends BaseNetOperation{
	
	@Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {
        // 构造请求
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest task = new NetRequest(context, requestUrl, request);
        task.setPost(true);

        // 构造参数
        Body body = RequestHelper.getBody(context);
        try {
        	JSONObject jsonObject = new JSONObject();
        	
        	int fid = request.getInt("fid");
            // A fid of 0 is left out of the body instead of being sent as 0.
            if (fid != 0) {
            	jsonObject.put("fid", fid);
            }
            
            body.setData(jsonObject);
            // Paging is built from the request's page and size with an empty third argument, and
            // it travels in the body alongside the data.
            body.setPage(RequestHelper.buildPageParams(request.getInt("page"), request.getInt("size"), ""));
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        task.setBody(body.toString());
        // 执行网络请求
        NetResponse response = task.execute();
        // 解析结果
        return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(Result result) throws DataException {
		Bundle data = new Bundle();
        if (result.checkResult()) {
        	try {
        		JSONObject json = new JSONObject(result.getData().toString());
        		
        		// optString and optInt fall back to "" and 0 when these keys are missing, so the
        		// items still receive values.
        		String avatarUrl = json.optString("avatarUrl");
                int serverTime = json.optInt("serverTime");

        		// The list is read with getJSONArray, so a missing "list" throws and becomes a
        		// DataException.
        		ArrayList<ForumMsgListObj> list = ForumMsgListObj.parse(json.getJSONArray("list"));
                PageInfo page = PageInfo.parse(result.getPage());
        		
        		data.putParcelable("page", page);
        		
        		// For example, if the page info says currPage 2, every item in the returned list
        		// gets pageNum 2 and the same avatarUrl and serverTime.
        		for (ForumMsgListObj obj : list) {
        			obj.pageNum = page.currPage;
        			obj.avatarUrl = avatarUrl;
                    obj.serverTime = serverTime;
				}
        		
        		data.putParcelableArrayList("list", list);
				
			} catch (Exception e) {
				throw new DataException();
			}
        }else{
            throw new DataException();
        }
        
        return data;
	}

}
