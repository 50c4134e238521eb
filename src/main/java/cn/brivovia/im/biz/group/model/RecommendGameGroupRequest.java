/*
 * Fetches recommended groups for a game and a type. setupRequest puts gameId and type on the
 * Request under the public key fields, and execute reads them back as ints and posts them as JSON
 * data. parseResult throws RequestException on a failed state. Otherwise it parses the data into a
 * list of RecommendGameGroupInfo and nests it under "list" inside a Bundle stored at
 * "key_bundle_result".
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取推荐群信息
 */
public final class RecommendGameGroupRequest extends BaseNetRequest {

    final int gameId;
    final int type;
    /**
     * Keys shared by setupRequest and execute. The JSON field names sent to the server are the
     * same strings.
     */
    public final String gameIdKey = "gameId";
    public final String typeKey = "type";
    public RecommendGameGroupRequest(int gameId, int type) {
        this.gameId = gameId;
        this.type = type;
    }
    @Override
    protected void setupRequest(Request request) {

        request.setRequestPath("/api/group.search.getRecommendListForGame");
        request.put(gameIdKey, gameId);
        request.put(typeKey, type);
    }

    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, NetworkException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        JSONObject data;
        try {
            data = new JSONObject();
            // Values are read as ints, matching the int fields put in setupRequest.
            data.put("gameId", request.getInt("gameId"));
            data.put("type", request.getInt("type"));

            body.setData(data);
        } catch (Exception e) {
            // Errors are only logged, and the request is sent anyway.
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }


    @Override
    protected Bundle parseResult(Result result) throws RequestException {
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();

        // The list is nested one level deep: callers read "key_bundle_result" as a Bundle, then
        // "list" from it. With null data, neither is present.
        if (null != data) {
            ArrayList<RecommendGameGroupInfo> list =
                    RecommendGameGroupInfo.paraseRecommendGameGroupInfoList(data);
            Bundle arraybundle = new Bundle();
            arraybundle.putParcelableArrayList("list", list);

            bundle.putParcelable("key_bundle_result", arraybundle);
        }

        return bundle;
    }

    /**
     * Nothing is forwarded to deliverResult here, unlike GroupBasicInfoRequest2; results exist
     * only in the returned Bundle.
     */
    @Override
    public void onResult(Bundle resultData) {

    }
}
