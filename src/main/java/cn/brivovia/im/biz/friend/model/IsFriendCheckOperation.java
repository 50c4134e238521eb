/*
 * Asks the server whether the user given by the Request's "ucid" is a friend and returns the
 * answer as the boolean "result" in a Bundle. execute puts the id into the data of the common body
 * and sends an encrypted, cache-enabled request to the path built from the request path. It logs
 * under the FriendIsFriendOperation tag, the same tag IsFriendOperation uses. parseResult throws
 * on a failing state.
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

public final class IsFriendCheckOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        // A JSONException leaves the body without its data object, and the request is still sent.
        try {
            JSONObject params = new JSONObject();
            params.put("ucid", request.getLong("ucid"));
            body.setData(params);
        } catch (JSONException e) {
        }
        netRequest.setBody(body.toString());
        StatLogger.info("FriendIsFriendOperation request: %s", body.toString());

        NetResponse response = netRequest.send();

        StatLogger.info("FriendIsFriendOperation get result %s", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        Bundle bundle = new Bundle();

        if(!result.checkResultWithoutData()){
            throw new ResultException(result.getStateMsg(), result.getStateCode());
        }

        JSONObject o = (JSONObject)result.getData();
        // optBoolean yields false when "result" is absent or not a boolean, and accepts the
        // strings "true" or "false" in any case, so "TRUE" gives true.
        bundle.putBoolean("result", o.optBoolean("result"));
        return bundle;
    }
}
