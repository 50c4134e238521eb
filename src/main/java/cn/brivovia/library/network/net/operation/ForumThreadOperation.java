/*
 * Posts a forum thread request identified by the "fid", "tid" and "aid" integers and reports
 * whether the server's data says "result" equals 1.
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

public final class ForumThreadOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        JSONObject object = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // The three ints are copied from the request under the same names; a JSONException
            // leaves the body without data, but it is still sent.
            object.put("fid", request.getInt("fid"));
            object.put("tid", request.getInt("tid"));
            object.put("aid", request.getInt("aid"));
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
        // A failed state is raised as a ConnectionException carrying the server's message and
        // code, not as a DataException.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        try {
            JSONObject object = new JSONObject(result.getData().toString());
            // A missing "result" reads as 0, so only an explicit 1 gives true; e.g. {"result":2}
            // gives false.
            if (object.optInt("result", 0) == 1) {
                bundle.putBoolean("result", true);
            } else {
                bundle.putBoolean("result", false);
            }
        } catch (Exception e) {
            // Every exception is caught here, so null data (a NullPointerException on toString)
            // and unparseable text both become a DataException without a message.
            throw new DataException();
        }
        return bundle;
    }
}
