/*
 * Asks the server about the user whose id is in "friendUcid" and returns the integer "isSupportIm"
 * from the reply in a Bundle. execute reads the id from the Request and wraps it in the data
 * object of the common body. It sends an encrypted, cache-enabled request to the path built from
 * the request path and logs the request and the reply. parseResult rejects failing states and
 * copies the flag.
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

public final class CheckVersionOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        // If putting the id throws a JSONException, setData is skipped and the common body is sent
        // without a data object.
        try {
            JSONObject params = new JSONObject();
            params.put("friendUcid", request.getLong("friendUcid"));
            body.setData(params);
        } catch (JSONException e) {
        }
        netRequest.setBody(body.toString());
        StatLogger.info("FriendCheckVersionOperation request: %s", body.toString());

        NetResponse response = netRequest.send();

        StatLogger.info("FriendCheckVersionOperation get result %s", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        Bundle bundle = new Bundle();

        if(!result.checkResultWithoutData()){
            throw new ResultException(result.getStateMsg(), result.getStateCode());
        }

        JSONObject o = (JSONObject)result.getData();
        // optInt gives 0 when "isSupportIm" is missing or not numeric, and coerces numeric
        // strings, so {"isSupportIm":"1"} yields 1.
        bundle.putInt("isSupportIm", o.optInt("isSupportIm"));
        return bundle;
    }
}
