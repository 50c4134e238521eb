/*
 * Runs a generic group API call whose parameters arrive as JSON text in the request's param_json
 * and returns the raw answer fields in a Bundle. execute picks the server by server_type and
 * builds a secure, compressed NetRequest with the common body plus the parsed parameters. It then
 * passes the response body to the inherited handleResponse. parseResult turns an accepted result
 * into result_msg, result_state_code and result_data, the keys GroupHandleCallback reads for
 * message type 3.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ResponseException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GroupJsonRequest extends BaseGroupRequest {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String buildUrl;
        // server_type 2 selects server 2; any other value selects server 3.
        if (request.getInt("server_type") == 2) {
            buildUrl = RequestHelper.buildUrl(2, request.getRequestPath());
        } else {
            buildUrl = RequestHelper.buildUrl(3, request.getRequestPath());
        }
        NetRequest netRequest = new NetRequest(context, buildUrl, request);
        netRequest.setSecure(true);
        netRequest.setCompressed(true);
        Body body = RequestHelper.getBody(context);
        try {
            // If param_json is missing or not valid JSON, the error is only logged and the body is
            // sent without the parameters set.
            JSONObject params = new JSONObject(request.getString("param_json"));
            body.setData(params);
            StatLogger.debug(params.toString(), new Object[0]);
        } catch (Exception e) {
            StatLogger.warn(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException {
        // Whatever passes checkResultWithoutData is returned with its state code, so the caller
        // checks result_state_code itself.
        if (result.checkResultWithoutData()) {
            Bundle bundle = new Bundle();
            bundle.putString("result_msg", result.getStateMsg());
            bundle.putInt("result_state_code", result.getStateCode());
            // result_data is the data's toString, or null when there is no data.
            bundle.putString("result_data", result.getData() == null ? null : result.getData().toString());
            return bundle;
        }
        // Otherwise the state message and code become a RequestException.
        throw new RequestException(result.getStateMsg(), result.getStateCode());
    }
}
