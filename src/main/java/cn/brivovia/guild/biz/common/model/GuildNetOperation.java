package cn.brivovia.guild.biz.common.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the guild operations: posts the request parameters that {@link #params()} names as the
 * Body's data to the request path on host group 2, and answers the result data as text under
 * "result" (and the page under "page"); a subclass reads what its callers take in
 * {@link #parse(Bundle, Object)}.
 */
public abstract class GuildNetOperation extends BaseNetOperation {

    /**
     * The parameters sent, each as "type:name" with type l (long), i (int), s (string),
     * or b (boolean).
     */
    protected String[] params() {
        return new String[0];
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        JSONObject data = new JSONObject();
        try {
            for (String param : params()) {
                String name = param.substring(2);
                if (!request.contains(name)) {
                    continue;
                }
                switch (param.charAt(0)) {
                    case 'l':
                        data.put(name, request.getLong(name));
                        break;
                    case 'i':
                        data.put(name, request.getInt(name));
                        break;
                    case 'b':
                        data.put(name, request.getBoolean(name));
                        break;
                    default:
                        data.put(name, request.getString(name));
                        break;
                }
            }
            putData(request, data);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return executeWithParams(context, request, data);
    }

    /** Posts data as the Body's data and hands the answer to handleResponse. */
    protected final Bundle executeWithParams(Context context, Request request, JSONObject data) {
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(2, request.getRequestPath()), request);
        netRequest.setEncryptEnabled(true);
        netRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            body.setData(data);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        netRequest.setPostText(body.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    /** Adds parameters that are no plain values (parcelables); by default none. */
    protected void putData(Request request, JSONObject data) throws JSONException {
    }

    @Override
    protected Bundle parseResult(Result result) throws ConnectionException, DataException {
        Bundle bundle = toBundle(result);
        Object data = result.getData();
        try {
            parse(bundle, data);
        } catch (JSONException e) {
            throw new DataException(e.getMessage(), result.getStateCode());
        }
        return bundle;
    }

    /**
     * A failed state is thrown with its message and code; a success gives the data as text under
     * "result" and the page under "page".
     */
    protected final Bundle toBundle(Result result) throws ConnectionException {
        if (!result.checkResultWithoutData()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = new Bundle();
        Object data = result.getData();
        bundle.putString("result", data == null ? "{}" : data.toString());
        if (result.getPage() != null) {
            bundle.putString("page", result.getPage().toString());
        }
        return bundle;
    }

    /** Reads the answer data into the bundle for the callers; by default nothing more. */
    protected void parse(Bundle bundle, Object data) throws JSONException {
    }
}
