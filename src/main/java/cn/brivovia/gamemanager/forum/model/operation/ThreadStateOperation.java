/*
 * Queries the server for a yes-or-no state of one thread. execute posts the tid, and parseResult
 * reduces the reply's "result" field to a boolean stored under "result". A failed check raises
 * ResultErrorException with the server's message and code, while a malformed reply raises
 * DataException.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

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

public final class ThreadStateOperation extends BaseNetOperation {

	@Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {
        // 构造请求
        String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest task = new NetRequest(context, requestUrl, request);
        task.setPost(true);

        // 构造参数
        JSONObject jsonObject = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            jsonObject.put("tid", request.getInt("tid"));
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
	protected final Bundle parseResult(final Result result) throws ResultErrorException, DataException {
		Bundle data = new Bundle();
        if (result.checkResult()) {
            try {
            	// The data is parsed again from its string form, so a null data value or text that
            	// is not a JSON object throws and becomes a DataException.
            	JSONObject jsonObject = new JSONObject(result.getData().toString());
            	// Only an integer result of exactly 1 counts as true; for example, 0, 2 or a
            	// missing field (default 0) all give false.
            	data.putBoolean("result", jsonObject.optInt("result", 0) == 1);
			} catch (Exception e) {
				throw new DataException();
			}
        }else{
            throw new ResultErrorException(result.getStateMsg(), result.getStateCode());
        }
        return data;
	}

}
