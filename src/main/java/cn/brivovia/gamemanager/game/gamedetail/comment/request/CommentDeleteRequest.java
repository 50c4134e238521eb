/*
 * Sends a comment delete call and reports the outcome along with the ids it concerned. execute
 * stores fid, pid and cid from the Request in fields, posts fid and cid as JSON data, and hands
 * the response body to handleResponse. parseResult copies the stored ids beside the result flag,
 * so it depends on execute having run first on the same instance.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment.request;

import android.content.Context;
import android.os.Bundle;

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

public final class CommentDeleteRequest extends BaseNetOperation {
    /**
     * Ids of the current request; pid only reaches the result bundle, not the request body.
     */
    private int cid;
    private int fid;
    private int pid;

    @Override
    protected final Bundle parseResult(Result result) throws RequestException, ParseException {
        Bundle bundle = new Bundle();
        // A failed check throws RequestException with the server's message and code instead of
        // returning a bundle.
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        try {
            boolean success;
            JSONObject jsonObject = new JSONObject(result.getData().toString());
            // Only a result of 1 counts as success; a missing field reads as 0 through optInt, so
            // success is false.
            if (jsonObject.optInt("result") == 1) {
                success = true;
            } else {
                success = false;
            }
            bundle.putBoolean("result", success);
            bundle.putInt("cid", this.cid);
            bundle.putInt("fid", this.fid);
            bundle.putInt("pid", this.pid);
            return bundle;
        } catch (Exception e) {
            throw new ParseException();
        }
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ParseException {
        NetRequest networkRequest = new NetRequest(context, RequestHelper.buildUrl(request.getRequestPath()), request);
        networkRequest.setCacheEnabled(true);
        JSONObject json = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            this.fid = request.getInt("fid");
            this.pid = request.getInt("pid");
            this.cid = request.getInt("cid");
            json.put("fid", this.fid);
            json.put("cid", this.cid);
            body.setData(json);
        } catch (JSONException e) {
            // A JSONException is only logged; setData is then skipped and the request is still
            // sent.
            StatLogger.error(e);
        }
        networkRequest.setBody(body.toString());
        return handleResponse(request, networkRequest.execute().body);
    }
}
