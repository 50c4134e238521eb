/*
 * Submits a new forum thread, with an optional poll, and reports either the created theme or the
 * server's error. execute reads a Submit object from the request, maps its fields into the POST
 * body, attaches paging, and logs both the body and the raw response. parseResult never throws. On
 * success it returns the parsed Theme and any non-empty captchaKey; on failure it returns the
 * error code, the message and any captchaKey.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发主题
 */
public final class ForumNewThemeOperation extends BaseNetOperation {

    @Override
	public final Bundle execute(final Context context, final Request request) throws ResultErrorException, DataException {
		// 构造请求
		String requestUrl = RequestHelper.buildUrl(request.getRequestPath());
		NetRequest task = new NetRequest(context, requestUrl, request);
		task.setPost(true);
		Body body = RequestHelper.getBody(context);
		try {
			// The Submit is required. If it is absent, reading its fields throws, the catch below
			// logs the error, and the request is sent without a data block.
			Submit data = (Submit) request.getParcelable("forum_submit");
			JSONObject json = new JSONObject();

            int gameId = data.gameId;
            // A non-zero gameId is sent in place of fid, so only one of the two ever goes into the
            // body.
            if (gameId != 0) {
                json.put("gameId", gameId);
            }else{
                json.put("fid", data.fid);
            }

			if (data.tid > 0) {
				json.put("tid", data.tid);
			}
			if (data.typeId > 0) {
				json.put("typeId", data.typeId);
			}
			json.put("subject", data.title);
			json.put("message", data.content);
			String cKey = data.captchaKey;
			// The captcha key and the entered code are each sent only when non-empty, and each is
			// decided independently of the other.
			if (!TextUtils.isEmpty(cKey)) {
				json.put("captchaKey", cKey);
			}
			String vCode = data.verificationCode;
			if (!TextUtils.isEmpty(vCode)) {
				json.put("captcha", vCode);
			}

			if (data.sendVoteInfo != null){
				String voteOptionstr = data.sendVoteInfo.getSendVoteOptionString();
				if (!TextUtils.isEmpty(voteOptionstr)){
					// The vote option string must be valid JSON array text. Otherwise the
					// JSONArray constructor throws, the catch below logs it, and the body is sent
					// without its data block.
					json.put("voteOption",  new JSONArray(voteOptionstr));
				}
				if (data.sendVoteInfo.voteDays != 0){
					json.put("voteDays", data.sendVoteInfo.voteDays);
				}
				// voteMulti 仅在设置了投票天数时提交
				if (data.sendVoteInfo.voteDays != 0){
					json.put("voteMulti", data.sendVoteInfo.voteMulti);
				}
			}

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
		StatLogger.debug("ForumNewThemeOperation post:" + body.toString());
		// 执行网络请求
		NetResponse response = task.execute();
		StatLogger.debug("ForumNewThemeOperation response:" + response.body);
		// 解析结果
		return handleResponse(request, response.body);
	}

	@Override
	protected final Bundle parseResult(final Result result) {
		Bundle data = new Bundle();
		if (result.checkResult()) {
			JSONObject json = (JSONObject) result.getData();
			
			if (json != null) {
				data.putParcelable("theme", Theme.parse(json));
				String captchaKey = json.optString("captchaKey");
				// The Bundle holds captchaKey only when the server sent a non-empty one.
				if (!TextUtils.isEmpty(captchaKey)) {
					data.putString("captchaKey", captchaKey);
				}
			}
			
		}else{
			
			// A failed result may still carry a captchaKey, which is passed on together with the
			// error.
			if (result.getData() != null) {
				String captchaKey = ((JSONObject) result.getData()).optString("captchaKey");
				if (!TextUtils.isEmpty(captchaKey)) {
					data.putString("captchaKey", captchaKey);
				}
			}
			// Errors come back inside the Bundle instead of as exceptions; success never sets
			// errorCode, so its presence marks a failure.
			data.putInt("errorCode", result.getStateCode());
			data.putString("errorMessage", result.getStateMsg());
		}
		return data;
	}

}
