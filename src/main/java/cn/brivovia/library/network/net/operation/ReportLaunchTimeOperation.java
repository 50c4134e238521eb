/*
 * Sends the app's launch time to the server in an encrypted, gzipped JSON body and checks only
 * that the reply reports a successful state. The URL, the request body and the raw response body
 * are each written to the log.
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

import org.json.JSONObject;

public final class ReportLaunchTimeOperation extends BaseNetOperation {
    /**
     * No data is read from the reply, so success returns null; a failed state raises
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
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        StatLogger.log(buildUrl, new Object[0]);
        NetRequest apiRequest = new NetRequest(context, buildUrl, request);
        apiRequest.setEncryptEnabled(true);
        apiRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // Any error while filling the JSON is logged, and the body is then sent without that data
        // having been set.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("launchTime", request.getLong("launchTime"));
            body.setData(jSONObject);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        StatLogger.log(body.toString(), new Object[0]);
        apiRequest.setBody(body.toString());
        // The response is kept in a local so its body can be logged before it is handed to
        // handleResponse.
        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = apiRequest.execute();
        StatLogger.log(response.body, new Object[0]);
        return handleResponse(request, response.body);
    }
}
