/*
 * Performs the network side of the stat upload. It builds the URL from the request path and wraps
 * StatAggregator's "key=count" JSON array as "logs" in a signed, cache-enabled body. It also
 * copies the device fields from the request into the client extras, then hands the raw response to
 * handleResponse. parseResult decides success from the state code, so a bad code ends as a
 * ResultException instead of a result bundle.
 */
package cn.brivovia.library.stat.behavior;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatRequestHandler extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResultException {
        NetResponse execute;
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath(), 4);
        NetRequest netRequest = new NetRequest(context, buildUrl, request);
        netRequest.setCacheEnabled(true);
        netRequest.setSignEnabled(true);
        JSONObject jSONObject = new JSONObject();
        Body body = RequestHelper.getBody(context);
        String string = request.getString("business_stat_data");
        try {
            // If the data is not a valid JSON array, the exception is only logged and the body is
            // sent without these fields, because setData and every extra after this line are
            // skipped.
            jSONObject.put("logs", new JSONArray(string));
            body.setData(jSONObject);
            body.setClientExtra("systemVersion", request.getString("systemVersion"));
            body.setClientExtra("apiLevel", request.getString("apiLevel"));
            body.setClientExtra("build", context.getString(R.string.build));
            body.setClientExtra("did", request.getString("did"));
        } catch (JSONException e) {
            StatLogger.info(e);
        }
        netRequest.setBody(body.toString());
        execute = netRequest.execute();
        StatLogger.info("Stat# response: " + execute.body, new Object[0]);
        return handleResponse(request, execute.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        boolean success = false;
        if (result.getResult() != null) {
            // Only state codes 200, 2000000 and 2000001 with a non-null result count as success.
            // Success returns a null bundle, since the caller reads nothing from the response.
            switch (result.getStateCode()) {
                case 200:
                case 2000000:
                case 2000001:
                    success = true;
                    break;
            }
        }
        if (success) {
            return null;
        }
        throw new ResultException();
    }
}
