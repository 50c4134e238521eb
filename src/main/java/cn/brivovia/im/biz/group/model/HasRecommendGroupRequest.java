/*
 * Asks whether a recommended group exists for a list of names and returns the answer together with
 * a keyword. The constructor stores the names, and setupRequest sets the path and turns both
 * caches off. execute copies the names into a JSON array in the body, and parseResult renames the
 * reply's keys into the bundle.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否有推荐群
 *
 */
public final class HasRecommendGroupRequest extends BaseNetRequest {

    /**
     * Read directly by execute and never copied into the Request, so the names must be given at
     * construction.
     */
    private List<String> nameList;

    public HasRecommendGroupRequest(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    protected void setupRequest(Request request) {
        request.setRequestPath("/api/group.search.hasRecommendGroup");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Names are copied in list order; an empty list sends an empty nameList array.
            for (int i = 0; i < nameList.size(); i++) {
                String name = nameList.get(i);
                array.put(name);
            }
            data.put("nameList", array);
            body.setData(data);
        } catch (JSONException e) {
            //ignore
        }
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) {
        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());

        JSONObject data = (JSONObject) rs.getData();
        if (data != null) {
            // Reply keys are renamed for the bundle. keyWord becomes keyword with a default of
            // empty string, and hasRecommendGroup becomes isHaveRecommendGameGroup with a default
            // of false. Both keys are absent when the reply has no data.
            bd.putString("keyword", data.optString("keyWord", ""));
            bd.putBoolean("isHaveRecommendGameGroup", data.optBoolean("hasRecommendGroup", false));
        }
        return bd;
    }
}
