/*
 * Fetches activity information for one game. setupRequest records the endpoint path, the cache
 * settings and the game id on the Request. execute builds an encrypted, gzipped body that carries
 * the id and hands the raw response body to handleResponse. parseResult turns a successful Result
 * into a Bundle with the state code, the message and a parsed ActiveInfo. A failed result surfaces
 * as a ConnectionException, not as an empty Bundle.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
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
 * 获取游戏的活动信息
 */
public final class ActiveInfoOperation extends BaseNetRequest {
    final int gameId;
    /**
     * The same key names the Request parameter in setupRequest and the JSON field in the body, so
     * the two stay in step.
     */
    public final String gameIdKey = "gameId";

    public ActiveInfoOperation(int gameId) {
        this.gameId = gameId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/op.activity.msg.getActiveInfo");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(false);
        request.setForceRequestEnabled(true);
        // 5 * 60 gives a cache time of 300, with forced requests enabled alongside the memory
        // cache.
        request.setCacheTime(5 * 60);
        request.put(gameIdKey, gameId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            CustomRequestException, DataException {
        // Host type 1 goes to buildUrl together with the path that setupRequest set on this
        // Request, so setupRequest must have run on it first.
        String url = RequestHelper.buildUrl(1, request.getRequestPath());

        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        try {
            // The body is filled from the gameId field, not read back from the Request. A JSON
            // failure is only logged, and the body then goes out without data.
            JSONObject dataObj = new JSONObject();
            dataObj.put(gameIdKey, gameId);
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        reqExecutor.setBody(body.toString());
        final ConnectionResult reqResult = reqExecutor.execute();
        return handleResponse(request,
                reqResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {

        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        // The data is cast straight to JSONObject. When it is null, the Bundle carries only code
        // and msg, with no key_bundle_result entry.
        JSONObject dataObj = (JSONObject) result.getData();
        if (null != dataObj) {
            ActiveInfo activeInfo = null;
            activeInfo = ActiveInfo.parse(dataObj);
            bundle.putParcelable("key_bundle_result", activeInfo);
        }
        return bundle;
    }
}
