/*
 * Sends a JSON payload, taken from the Request under "param_json", as a signed and encrypted body
 * to a URL built from the request path. The response body goes to handleResponse from
 * BaseNetOperation. parseResult, an override of a base hook, either throws or copies the message,
 * state code and data into a Bundle.
 */
package cn.brivovia.im.biz.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class PublicAccountJsonRequest extends BaseNetOperation {

    @Override
    public final Bundle execute(Context appContext, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(1, request.getRequestPath());
        NetRequest netRequest = new NetRequest(appContext, url, request);
        netRequest.setSignEnabled(true);
        netRequest.setEncrypted(true);
        Body body = RequestHelper.getBody(appContext);
        // If param_json is missing or is not valid JSON, the error is only logged. The body is
        // then sent without data, so the request still goes out.
        try {
            String jsonString = request.getString("param_json");
            JSONObject data = new JSONObject(jsonString);
            body.setData(data);
            StatLogger.debug(data.toString(), new Object[0]);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        // A failed check becomes a ConnectionException carrying the server's message and state
        // code.
        if (!result.checkResultWithoutData()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("result_msg", result.getStateMsg());
            bundle.putInt("result_state_code", result.getStateCode());
            // Absent data is stored as null rather than as the text "null".
            bundle.putString("result_data", result.getData() == null ? null : result.getData().toString());
            return bundle;
        }
    }
}
