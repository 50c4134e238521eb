/*
 * Posts a message to an existing thread and reports either the created post or the server's error.
 * execute maps the Submit object from the request into the POST body and attaches paging.
 * parseResult never throws. On success it returns the parsed Post and a captchaKey; on failure it
 * returns the error code, the message and any captchaKey.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ResultErrorException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ForumPostOperation extends BaseNetOperation {

	@Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {

		// 构造请求
		String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
		NetRequest task = new NetRequest(context, requestUrl, request);
		task.setPost(true);
		// 构造参数
		Body body = RequestHelper.getBody(context);
		try {
			// A missing Submit makes the field reads throw; the catch logs the error and the
			// request still goes out without a data block.
			Submit data = (Submit) request.getParcelable("forum_submit");
			JSONObject json = new JSONObject();
            int gameId = data.gameId;
            // When gameId is 0, the fid comes from the request's own "fid" entry, not from the
            // Submit.
            if (gameId != 0) {
                json.put("gameId", gameId);
            }else{
                json.put("fid", request.getInt("fid"));
            }

			// tid is always sent, even when it is 0.
			json.put("tid", data.tid);
			json.put("message", data.content);
			
			String cKey = data.captchaKey;
			if (!TextUtils.isEmpty(cKey)) {
				json.put("captchaKey", cKey);
			}
			
			String vCode = data.verificationCode;
			if (!TextUtils.isEmpty(vCode)) {
				json.put("captcha", vCode);
			}
            // allowSms is read from the request, not from the Submit, and is sent only when
            // positive.
            int allowSms = request.contains("allowSms")?request.getInt("allowSms"):0;
            if (allowSms > 0) {
                json.put("allowSms", allowSms);
            }
			
			body.setData(json);
			body.setPage(request.getInt("page"), request.getInt("size"), "");
		} catch (Exception e) {
			StatLogger.error(e);
		}
		task.setBody(body.toString());
		// 执行网络请求
		NetResponse response = task.execute();
		// 解析结果
		return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(final Result result) {
		Bundle data = new Bundle();
		if (result.checkResult()) {
			JSONObject json = (JSONObject) result.getData();
			if (json != null) {
				data.putParcelable("post", Post.parse(json));
				// captchaKey is stored even when the response lacks it; in that case optString
				// gives an empty string.
				data.putString("captchaKey", json.optString("captchaKey"));
			}
		}else{
			
			if (result.getData() != null) {
				data.putString("captchaKey", ((JSONObject) result.getData()).optString("captchaKey"));
			}
			// Success never sets errorCode, so its presence is how a caller tells a failure from a
			// success.
			data.putInt("errorCode", result.getStateCode());
			data.putString("errorMessage", result.getStateMsg());
		}
		return data;
	}

}
