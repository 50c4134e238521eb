/*
 * Fetches the friend list from the server and packs it into a Bundle for
 * FriendListRequestListener. execute uses the Request's "param_json" string as the data object of
 * the common body and sends an encrypted, cache-enabled request to the path built from the request
 * path. parseResult stores the state code as a long under "code", the message under "msg" and the
 * parsed FriendInfo list under "friendList".
 */
package cn.brivovia.im.biz.friend.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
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

import org.json.JSONObject;

public final class GetFriendListOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        // Any exception while parsing "param_json" is logged, and the body goes out without a data
        // object.
        try {
            JSONObject params = new JSONObject(request.getString("param_json"));
            body.setData(params);
            StatLogger.info(params.toString());
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        NetResponse response = netRequest.send();

        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        Bundle bundle = new Bundle();
        // Uses checkResult rather than checkResultWithoutData. On a passing result with null data,
        // the Bundle has code and msg but no "friendList", which the listener replaces with an
        // empty list.
        if (result.checkResult()) {
            JSONObject o = (JSONObject) result.getData();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());

            if (o != null) {
                bundle.putParcelableArrayList("friendList", FriendInfo.parseArray(o));
            }
        }
        if (!result.checkResult()) {
            throw new ResultException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }
}
