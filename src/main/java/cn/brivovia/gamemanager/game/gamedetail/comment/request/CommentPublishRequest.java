/*
 * Publishes a comment and returns the outcome as a Bundle. execute copies fid, gameId, tid, pid,
 * message, toUcid and the captcha key and value from the Request into a JSON data object and posts
 * it. parseResult splits the reply three ways: success yields the parsed Comment plus tid, pid and
 * any captchaKey; state code 5000023 with data yields captchaKey and errorMessage; anything else
 * throws RequestException.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.library.network.datadroid.exception.ParseException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentPublishRequest extends BaseNetOperation {
    @Override
    protected final Bundle parseResult(Result result) throws RequestException, ParseException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            try {
                JSONObject jData = new JSONObject(result.getData().toString());
                Comment commentEntity = Comment.parse(jData);
                int tId = jData.optInt("tid");
                int pid = jData.optInt("pid");
                bundle.putParcelable("comment", commentEntity);
                bundle.putInt("tid", tId);
                bundle.putInt("pid", pid);
                // The null fallback plus isEmpty keeps captchaKey out of the bundle when the reply
                // lacks it or it is empty, so callers can test for the key.
                String captchaKey = jData.optString("captchaKey", null);
                if (!TextUtils.isEmpty(captchaKey)) {
                    bundle.putString("captchaKey", captchaKey);
                }
            } catch (Exception e) {
                // Any exception here, from the JSON or from Comment.parse, becomes a bare
                // ParseException.
                throw new ParseException();
            }
        } else if (result.getStateCode() == 5000023) {
            if (result.getData() == null) {
                throw new RequestException(result.getStateMsg(), result.getStateCode());
            }
            // Data is cast to JSONObject directly here, while the success path re-parses its
            // string form.
            bundle.putString("captchaKey", ((JSONObject) result.getData()).optString("captchaKey"));
            bundle.putString("errorMessage", result.getStateMsg());
        } else {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ParseException {
        NetRequest networkRequest = new NetRequest(context, RequestHelper.buildUrl(request.getRequestPath()), request);
        networkRequest.setCacheEnabled(true);
        JSONObject json = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            json.put("fid", request.getInt("fid"));
            json.put("gameId", request.getInt("gameId"));
            json.put("tid", request.getInt("tid"));
            json.put("pid", request.getInt("pid"));
            json.put("message", request.getString("message"));
            json.put("toUcid", request.getInt("toUcid"));
            json.put("captchaKey", request.getString("captchaKey"));
            json.put("captcha", request.getString("captcha"));
            body.setData(json);
        } catch (JSONException e) {
            // A JSONException is only logged; setData is skipped and the request still goes out.
            StatLogger.error(e);
        }
        networkRequest.setBody(body.toString());
        return handleResponse(request, networkRequest.execute().body);
    }
}
