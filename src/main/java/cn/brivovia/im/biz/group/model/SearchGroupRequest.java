/*
 * Searches groups by name, game or tag, optionally near a location, and returns the nearby and
 * recommended matches as one list. Fields set before setupRequest choose the endpoint and are
 * copied into the Request. execute reads them back, maps the search type onto the body field that
 * endpoint takes, and adds coordinates only when both differ from the 99999 default. parseResult
 * joins the two lists from the reply.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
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
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索群信息
 *
 */
public final class SearchGroupRequest extends BaseNetRequest {

    // 搜索的群类型 1：群(按群名称搜索) 2：群(按游戏搜索) 3：群(按群分类搜索)
    int searchType = 1;

    /**
     * The search text. It is sent under name, gameName or tag depending on searchType.
     */
    String keyword;

    /**
     * 99999 is the default for both coordinates, and execute leaves coordinates out while either
     * one still holds it.
     */
    double lng = 99999d;
    double lat = 99999d;

    @Override
    protected void setupRequest(Request request) {

        String requestPath = "/api/group.basic.searchByName";
        // Any searchType other than 2 or 3 keeps the by-name path set above.
        switch (searchType) {
            case 3:
                requestPath = "/api/group.basic.searchByTag";
                break;
            case 2:
                requestPath = "/api/group.basic.searchByGame";
                break;
            case 1:
                requestPath = "/api/group.basic.searchByName";
                break;
            default:
                break;
        }
        request.setRequestPath(requestPath);

        request.put("type", searchType);
        request.put("keyword", keyword);

        request.put("lng", lng);
        request.put("lat", lat);

        // Both caches are turned off for search requests.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    protected Bundle parseResult(Result result) {

        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject json = (JSONObject) result.getData();
        if (json != null) {
            JSONArray aroundArray = json.optJSONArray("aroundList");
            JSONArray recommendedArray = json.optJSONArray("recommendedList");
            // Entries from aroundList come first, followed by recommendedList, all stored in one
            // list under key_bundle_result.
            ArrayList<SearchGroupInfo> resultArray = new ArrayList<SearchGroupInfo>();
            resultArray.addAll(SearchGroupInfo.fromJsonArray(aroundArray));
            resultArray.addAll(SearchGroupInfo.fromJsonArray(recommendedArray));
            bundle.putParcelableArrayList("key_bundle_result", resultArray);
        }
        return bundle;
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, CustomRequestException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject obj = new JSONObject();
            // The same type chooses the body key. For example, type 2 with keyword "chess" sends
            // {"gameName":"chess"}, and any type other than 2 or 3 sends the keyword as name,
            // matching the by-name path chosen in setupRequest.
            int type = request.getInt("type");
            String keyword = request.getString("keyword");
            switch (type) {
                case 2:
                    obj.put("gameName", keyword);
                    break;
                case 3:
                    obj.put("tag", keyword);
                    break;
                case 1:
                default:
                    obj.put("name", keyword);
                    break;
            }

            double lng = request.getDouble("lng");
            double lat = request.getDouble("lat");
            // Both coordinates must differ from 99999. For example, lng 120.1 with the default lat
            // sends neither.
            if (lng != 99999 && lat != 99999) {
                obj.put("lng", lng);
                obj.put("lat", lat);
            }
            body.setData(obj);
        } catch (Exception e) {
            // A failure while reading an argument is logged, and the body is still posted with the
            // fields set so far.
            StatLogger.error(e);
        }

        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }
}
