/*
 * Unbinds a group by its id. setupRequest stores the id in the Request under "groupId". execute
 * reads it back from the Request, not from the field, into the JSON data of an encrypted,
 * gzip-enabled POST, so setupRequest must run on the same Request first. parseResult copies the
 * result code and message into a Bundle whether or not the call succeeded.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class UnbindGroupTask extends BaseNetRequest {
    final long groupId;
    /**
     * One key shared by the Request parameter and the JSON payload, so the two stay in step.
     */
    public final String groupIdKey = "groupId";

    public UnbindGroupTask(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/game.group.unbind");
        request.put(this.groupIdKey, this.groupId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        // Unlike the Context-based calls in the other tasks, the URL here is built from the number
        // 3 and the request path.
        String buildUrl = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setEncryptEnabled(true);
        networkCall.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(this.groupIdKey, request.getLong(this.groupIdKey));
            body.setData(jsonObject);
        } catch (Exception e) {
            StatLogger.printException(e);
        }
        networkCall.setPostBody(body.toString());
        return handleResponse(request, networkCall.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // There is no checkResult call, so a failed result still returns a Bundle with
        // "resultCode" and "msgs".
        Bundle bundle = new Bundle();
        bundle.putLong("resultCode", result.getStateCode());
        bundle.putString("msgs", result.getStateMsg());
        return bundle;
    }

    @Override
    public final void onResult(Bundle bundle) {
    }
}
