/*
 * Posts a thread id and an isdel flag to the server and returns the thread record the server sends
 * back. execute builds and sends the body and logs the raw response. parseResult turns the
 * response's "data" object into a ForumFavThread stored under "data".
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumFavThread;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏/取消 帖子
 */
public final class ForumFavThreadOperation extends BaseNetOperation {

    @Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {

        // 构造请求
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest task = new NetRequest(context, requestUrl, request);

        task.setPost(true);

        JSONObject jsonObject = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            jsonObject.put("tid", request.getInt("tid"));
            // isdel is passed through exactly as given; this class does not check its value.
            jsonObject.put("isdel", request.getInt("isdel"));
            body.setData(jsonObject);
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        task.setBody( body.toString());

        // 执行网络请求
        NetResponse response = task.execute();
        StatLogger.debug("%s ForumFavThreadOperation get result %s", "forum", response.body);
        // 解析结果
        return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(final Result result) throws DataException {
		Bundle data = new Bundle();
        // The data is read straight from the raw result's "data" object, not through getData,
        // after checkResultWithoutData passes.
        if (result.checkResultWithoutData()) {
        	try {
        		JSONObject json = new JSONObject(result.getResult().getJSONObject("data").toString());
                data.putParcelable("data", ForumFavThread.parse(json));
			} catch (Exception e) {
				// A parse failure is only logged, so the caller gets an empty Bundle with no
				// "data" entry and has to handle its absence.
				StatLogger.error(e);
			}
        }else{
            // Only a failed check raises, and the exception carries no server message or code.
            throw new DataException();
        }
        return data;
	}

}
