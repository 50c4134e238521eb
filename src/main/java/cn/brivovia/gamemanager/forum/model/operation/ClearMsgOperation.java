/*
 * Clears one forum message, or all of them, on the server. execute sends the message id together
 * with a clearall flag derived from it. parseResult returns the server's boolean "result" and the
 * echoed "id" in a Bundle.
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

public final class ClearMsgOperation extends BaseNetOperation {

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
            int id = request.getInt("id");
            // 没有指定消息id时清空全部
            int clearall = id > 0 ? 0 : 1;

            jsonObject.put("id", id);
            jsonObject.put("clearall", clearall);

            body.setData(jsonObject);

        } catch (JSONException e) {
            // A JSON failure is only logged, and the body is then sent without its data block.
            StatLogger.error(e);
        }

        task.setBody(body.toString());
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
        		JSONObject json = new JSONObject(result.getData().toString());
        		// Both fields are read with strict getters, so a missing "result" or "id" throws
        		// and becomes a DataException.
        		data.putBoolean("result", json.getBoolean("result"));
        		data.putInt("id", json.getInt("id"));
			} catch (Exception e) {
				throw new DataException();
			}
        }else{
            // A failed check raises a DataException that carries no server message or code.
            throw new DataException();
        }
        return data;
	}

}
