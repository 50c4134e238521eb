/*
 * Shared base for paged favorite lists. Subclasses supply only the API path and a parser for the
 * items array; this class builds, sends and unpacks the request. execute sends a compressed,
 * encrypted body with the resource type as data, plus a page block with the page number and a
 * fixed size of 10, and passes the response body to handleResponse. parseResult produces a Bundle
 * with the parsed list under key_bundle_result, the page info under key_page_info, and the status
 * code and message.
 */
package cn.brivovia.sns.favorite.model.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表（分页，每页 10 条）
 */
public abstract class FavoriteListRequest<T extends Parcelable> extends BaseNetRequest {

    /**
     * Sent as resourceType in the request data; each subclass constructor fixes it.
     */
    private int resourceType;
    private int pageNo;
    private int pageSize;

    public FavoriteListRequest(int resourceType, int pageNo) {
        this.resourceType = resourceType;
        this.pageNo = pageNo;
        // Page size is always 10; pageNo comes from the loader's page index.
        this.pageSize = 10;
    }

    protected abstract String getApiPath();

    protected abstract ArrayList<T> parseItems(JSONArray array);

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath(getApiPath());
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // Unlike the add, delete and check requests, this builds the NetRequest directly, and the
        // body it sets carries a page section alongside the data.
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest linkedRequest = new NetRequest(context, url, request);
        linkedRequest.setCompressed(true);
        linkedRequest.setEncrypted(true);

        JSONObject json = new JSONObject();
        try {
            Body reqBody = RequestHelper.getBody(context);
            json.put("resourceType", resourceType);
            reqBody.setData(json);
            // Page number and size go in the body's page section, not inside the data object.
            reqBody.setPage(pageNo, pageSize, "");
            linkedRequest.setBody(reqBody.toString());
        } catch (JSONException e) {
        }

        return handleResponse(request, linkedRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle resultBundle = parseCodeBundle(result);
        JSONObject dataJson = (JSONObject) result.getData();
        // optJSONArray yields null when "list" is absent or not an array, and that null is handed
        // to the subclass parser.
        ArrayList<T> list = parseItems(dataJson.optJSONArray("list"));
        resultBundle.putParcelableArrayList("key_bundle_result", list);

        resultBundle.putParcelable("key_page_info", PageInfo.parse(result.getPage()));
        resultBundle.putLong("code", result.getStateCode());
        resultBundle.putString("msg", result.getStateMsg());
        return resultBundle;
    }
}
