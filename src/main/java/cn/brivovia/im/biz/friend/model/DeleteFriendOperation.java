/*
 * Deletes, through the server, the friend whose id is the "ucid" long in the Request, and reports
 * success as an empty Bundle. execute puts that id into the data object of the common body from
 * RequestHelper. It sends this as an encrypted, cache-enabled NetRequest to the path built from
 * the request path, logs both sides and hands the reply body to handleResponse. parseResult then
 * either returns the empty Bundle or throws.
 */
package cn.brivovia.im.biz.friend.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteFriendOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        // A JSONException here leaves the body without its data object, and the request is still
        // sent.
        try {
            JSONObject params = new JSONObject();
            params.put("ucid", request.getLong("ucid"));
            body.setData(params);
        } catch (JSONException e) {
        }
        netRequest.setBody(body.toString());
        StatLogger.info("FriendDeleteOperation request: %s", body.toString());

        NetResponse response = netRequest.send();

        StatLogger.info("FriendDeleteOperation get result %s", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        Bundle bundle = new Bundle();

        // A failure shows up only as the ResultException, which carries the server's message and
        // state code.
        if(!result.checkResultWithoutData()){
            throw new ResultException(result.getStateMsg(), result.getStateCode());
        }

        return bundle;
    }
}
