/*
 * Posts a JSON array, given as text under the request's "data" key, as the data of an encrypted,
 * gzipped body. Any reply whose state is successful is accepted without its data being read, and
 * the response body is logged before it is handled.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;

public final class SubmitJsonArrayOperation extends BaseNetOperation {
    /**
     * Success returns null because no data is read from the reply; a failed state throws
     * DataException.
     */
    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        if (!result.checkResultWithoutData()) {
            throw new DataException();
        }
        return null;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        JSONArray jSONArray;
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest apiRequest = new NetRequest(context, buildUrl, request);
        apiRequest.setEncryptEnabled(true);
        apiRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            // If "data" is not a valid JSON array, the error is logged and the request fails
            // without being sent.
            jSONArray = new JSONArray(request.getString("data"));
            body.setData(jSONArray);
        } catch (Exception e) {
            StatLogger.logException(e);
            throw new DataException();
        }
        apiRequest.setBody(body.toString());
        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = apiRequest.execute();
        StatLogger.log(response.body, new Object[0]);
        return handleResponse(request, response.body);
    }
}
