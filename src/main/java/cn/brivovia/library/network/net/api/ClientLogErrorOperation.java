/*
 * Reports a client-side error message to the server's log endpoint. setupRequest sets only the
 * path and disables both caches. execute puts the message from the constructor into an encrypted,
 * gzipped body, posts it and passes the raw response to handleResponse. parseResult returns only
 * the state code and message, and throws ConnectionException when the server reports failure.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 客户端日志上报接口
 */
public final class ClientLogErrorOperation extends BaseNetRequest {
    final String msg;
    /**
     * Used only as the JSON field name in the body; setupRequest does not put the message on the
     * Request.
     */
    public final String msgKey = "msg";

    public ClientLogErrorOperation(String msg) {
        this.msg = msg;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/client.log.error");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            CustomRequestException, DataException {
        // Host type 2 goes to buildUrl along with the path from setupRequest.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        //请求执行器
        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);
        //构造请求体
        Body body = RequestHelper.getBody(context);

        try {
            JSONObject dataObj = new JSONObject();
            // A null msg makes JSONObject.put remove the key instead of adding it, so the data
            // object then goes out empty.
            dataObj.put(msgKey, msg);
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        reqExecutor.setBody(body.toString());
        final ConnectionResult reqResult = reqExecutor.execute();

        return handleResponse(request, reqResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        //请求失败
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }

        // No payload is parsed, so callers get only code and msg.
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        return bundle;
    }
}
