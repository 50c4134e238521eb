package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 根据 id 与类型获取信息
 */
public final class GroupIdTypeRequest extends BaseNetOperation {


    /**
     * There is no putRequestParams here. The caller's Request must already carry the path, "id" as
     * a long and "type" as an int.
     */
    @Override
    public Bundle execute(Context appContext, Request request) throws RequestException, DataException {

        String url = RequestHelper.buildUrl(3, request.getRequestPath());

        NetRequest netOperation = new NetRequest(appContext, url, request);
        netOperation.setCacheEnabled(true);
        netOperation.setSecure(true);

        Body body = RequestHelper.getBody(appContext);

        JSONObject data = new JSONObject();

        try {
            data.put("id", request.getLong("id"));
            data.put("type", request.getInt("type"));

            body.setData(data);

        } catch (Exception e) {
            // A failure is only logged, and the body is sent without data if setData was not
            // reached.
            StatLogger.logError(e);
        }

        netOperation.setBody(body.toString());

        return handleResponse(request, netOperation.execute().body);
    }

    /**
     * This never throws. code and msg are always set. "id" and "type" are set only when data
     * exists, and each is 0 if missing from data.
     */
    @Override
    protected Bundle parseResult(Result result) {

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject data = (JSONObject) result.getData();

        if (null != data) {
            bundle.putLong("id", data.optLong("id"));
            bundle.putInt("type", data.optInt("type"));
        }

        return bundle;
    }
}
