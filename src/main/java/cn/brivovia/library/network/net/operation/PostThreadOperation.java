/*
 * Posts a thread request identified by "pid" and "tid" and reports whether the server's data says
 * "result" equals 1, echoing both ids back in the bundle.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostThreadOperation extends BaseNetOperation {
    /**
     * Set by execute and read by parseResult, so parseResult returns the right ids only when
     * execute ran first on this same instance.
     */
    private int pid;
    private int tid;

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        JSONObject object = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // Stored before the JSON is built, so the fields hold the ids even if a put below
            // throws.
            pid = request.getInt("pid");
            tid = request.getInt("tid");
            object.put("pid", request.getInt("pid"));
            object.put("tid", request.getInt("tid"));
            body.setData(object);
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        netRequest.setPostText(body.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException, DataException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            // A failed state raises a ConnectionException with the server message and code, before
            // any ids are added.
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        try {
            JSONObject object = new JSONObject(result.getData().toString());
            // A missing "result" reads as 0, so only 1 gives true.
            if (object.optInt("result", 0) == 1) {
                bundle.putBoolean("result", true);
            } else {
                bundle.putBoolean("result", false);
            }
            bundle.putInt("pid", pid);
            bundle.putInt("tid", tid);
        } catch (Exception e) {
            // Every exception, including a NullPointerException from null data, becomes a
            // DataException without a message.
            throw new DataException();
        }
        return bundle;
    }
}
