/*
 * Asks the server whether the current user may post in a forum and returns the permissions it
 * grants. execute builds a POST body from the request's forum, game and type, plus optional thread
 * and SMS values, sends it, and passes the raw response body to the inherited handleResponse.
 * parseResult maps a successful result into a CheckPostResult stored under "result". The type
 * field carries the posting type from execute into parseResult, so the type reported back is the
 * one set by the latest execute on this instance.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ResultErrorException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否允许发帖
 */
public final class CheckPostOperation extends cn.brivovia.library.network.net.operation.BaseNetOperation {

    /**
     * Starts at 1 and is overwritten by each execute that reaches the type lookup; parseResult
     * copies it into the result instead of reading it from the response.
     */
    private int type = 1;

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
            jsonObject.put("fid", request.getInt("fid"));
            jsonObject.put("gameId", request.getInt("gameId"));
            type = request.getInt("type");
            jsonObject.put("type", type);
            // A tid of 0 or below is left out of the body entirely.
            if (request.getInt("tid") > 0) {
                jsonObject.put("tid", request.getInt("tid"));
            }

            // A missing allowSms key counts as 0, and only a positive value is sent; for example,
            // allowSms 1 adds "allowSms":1, while an absent key or 0 adds nothing.
            int allowSms = request.contains("allowSms")?request.getInt("allowSms"):0;
            if (allowSms > 0) {
                jsonObject.put("allowSms", allowSms);
            }

            body.setData(jsonObject);
        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out, possibly without its data
            // block.
            StatLogger.error(e);
        }
        task.setBody( body.toString());

        // 执行网络请求
        NetResponse response = task.execute();
        // 解析结果
        return handleResponse(request, response.body);
    }

    @Override
	protected final Bundle parseResult(Result result) throws ResultErrorException, DataException {
        Bundle data = new Bundle();
        // A failed check surfaces the server's state message and code as a ResultErrorException,
        // not as a DataException.
        if (result.checkResult()) {
            try {
                JSONObject jsonObject = new JSONObject(result.getData().toString());
                CheckPostResult checkPostResult = new CheckPostResult();
                checkPostResult.captchaKey = jsonObject.optString("captchaKey", "");
                checkPostResult.allowNewthread = jsonObject.optInt("allowNewthread");
                checkPostResult.allowReply = jsonObject.optInt("allowReply");
                checkPostResult.secodeType = jsonObject.optInt("secodeType");
                checkPostResult.allowAttach = jsonObject.optString("allowAttach");
                // optDouble yields NaN when the key is absent, so a missing attachSizeRemain
                // becomes Float.NaN rather than 0.
                checkPostResult.attachSizeRemain = (float) jsonObject.optDouble("attachSizeRemain");
                checkPostResult.attachCountRemain = jsonObject.optInt("attachCountRemain");
                checkPostResult.allowUpload = jsonObject.optString("allowUpload");

                checkPostResult.type = type;
                data.putParcelable("result",
                        checkPostResult);
            } catch (Exception e) {
                // Any parse or cast failure is reported as a bare DataException.
                throw new DataException();
            }
        } else {
            throw new ResultErrorException(result.getStateMsg(), result.getStateCode());
        }
        return data;
    }
}
