/*
 * Loads information about one forum section from the server. execute posts the fid, and
 * parseResult parses the returned data into a ForumInfo stored under "forum_info_result". Every
 * failure in parsing or checking becomes a plain DataException, so parseResult either returns a
 * filled Bundle or throws.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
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
 * 获取版块信息
 */
public final class ForumInfoOperation extends BaseNetOperation {

    @Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {

        // 构造请求
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest task = new NetRequest(context, requestUrl, request);
        task.setPost(true);

        // 构造参数
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", request.getInt("fid"));
            body.setData(jsonObject);
        } catch (JSONException e) {
            // A JSON failure is only logged; the body is then sent without its data block.
            StatLogger.error(e);
        }
        task.setBody( body.toString());

        // 执行网络请求
        NetResponse response = task.execute();
        // 解析结果
        return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(final Result result) throws DataException {
		Bundle data = new Bundle();
        if (result.checkResult()) {
        	try {
        		// The data is parsed again from its string form. A null data value, or text that
        		// is not a JSON object, throws and is mapped to DataException.
        		JSONObject jsonObject = new JSONObject(result.getData().toString());
        		data.putParcelable("forum_info_result", ForumInfo.parse(jsonObject));
        	} catch (Exception e) {
        		throw new DataException();
			}
        }else{
            // A failed check drops the server's message and code and raises only a bare
            // DataException.
            throw new DataException();
        }
        return data;
	}

}
