/*
 * Fetches one forum thread by its id. execute posts the tid and logs both the request body and the
 * raw response. parseResult returns the parsed PostsThread under "thread". A missing data object
 * or a parse error raises nothing; in both cases the Bundle simply has no "thread" entry.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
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

import org.json.JSONObject;

public final class ForumGetThreadOperation extends BaseNetOperation {

	@Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {

        // 构造请求
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest task = new NetRequest(context, requestUrl, request);
        task.setPost(true);

        // 构造参数
        Body body = RequestHelper.getBody(context);
        // With no body available, the operation returns an empty Bundle at once and makes no
        // network call.
        if (body == null) {
            return new Bundle();
        }

        try {
            JSONObject json = new JSONObject();
            json.put("tid", request.getInt("tid"));
            body.setData(json);
        } catch (Exception e) {
            // This catch takes any Exception, not only JSON errors; the request is still sent
            // after logging.
            StatLogger.error(e);
        }
        task.setBody( body.toString());
        StatLogger.debug("%s ForumGetThreadOperation request %s", "forum", body.toString());
        // 执行网络请求
        NetResponse response = task.execute();
        StatLogger.debug("%s ForumGetThreadOperation get result %s", "forum", response.body);
        return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(final Result result) throws DataException {
		Bundle data = new Bundle();
        if (result.checkResultWithoutData()) {
        	try {
        		// The data is cast directly to JSONObject; a non-object value throws
        		// ClassCastException, which the catch below only logs.
        		JSONObject json = (JSONObject) result.getData();
        		if (json != null) {
        			data.putParcelable("thread", PostsThread.parse(json));
        		}
			} catch (Exception e) {
				StatLogger.error(e);
			}
        }else{
            // A failed check raises a DataException without the server's message or code.
            throw new DataException();
        }
        return data;
	}

}
