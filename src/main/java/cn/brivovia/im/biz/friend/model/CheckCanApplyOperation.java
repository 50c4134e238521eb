/*
 * Runs a friend-application eligibility check for the request's path and turns the reply into
 * either a normal return or an exception. execute builds an encrypted, cache-enabled NetRequest
 * whose body is only the common body from RequestHelper, with no data object of its own. It sends
 * the request synchronously, logs both directions, and passes the raw reply to the base class's
 * handleResponse. parseResult is the override that maps a Result to a Bundle.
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

public final class CheckCanApplyOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        netRequest.setBody(body.toString());
        StatLogger.info("FriendCheckCanApplyOperation request: %s", body.toString());

        NetResponse response = netRequest.send();

        StatLogger.info("FriendCheckCanApplyOperation get result %s", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        Bundle bundle = new Bundle();

        // The answer is carried only by whether this throws: a passing state yields an empty
        // Bundle, and a failing one becomes a ResultException with the server's message and state
        // code.
        if(!result.checkResultWithoutData()){
            throw new ResultException(result.getStateMsg(), result.getStateCode());
        }

        return bundle;
    }
}
