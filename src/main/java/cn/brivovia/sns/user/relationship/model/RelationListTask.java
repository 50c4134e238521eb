/*
 * Base for paged user-list requests, where each subclass supplies only the API path. execute posts
 * targetUcid, page and pageSize inside RequestHelper's standard body over a gzip-enabled,
 * encrypted NetRequest, and hands the reply body to the inherited handleResponse. parseResult
 * turns each list object into a BaseUserInfo. It returns the list with PageInfo, code and msg in a
 * Bundle, under the keys FansListCallback reads.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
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

public abstract class RelationListTask extends BaseNetRequest {
    private long ucid;
    private boolean loading;
    private int page;
    private int pageSize;

    protected abstract String getApiPath();

    /**
     * The target id and paging values are stored as given. page and pageSize are not checked, so 0
     * or negative values are sent unchanged.
     */
    public RelationListTask(long ucid, int page, int pageSize) {
        this.page = 0;
        this.pageSize = 18;
        this.ucid = ucid;
        this.loading = false;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected final void setupRequest(Request request) {
        // The path comes from the subclass, which lets one class serve the fans, follow and friend
        // lists.
        request.setRequestPath(getApiPath());
        request.setDataCacheEnabled(false);// 强制不使用缓存
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(5, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setGzipEnabled(true);
        httpRequest.setEncryptEnabled(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("targetUcid", ucid);
            // getBody supplies the base body. targetUcid goes in as its data, and page and
            // pageSize are attached through setPage before the body is serialised.
            Body body = RequestHelper.getBody(context);
            body.setData(jsonObject);
            body.setPage(page, pageSize, "");
            httpRequest.setBody(body.toString());
        } catch (JSONException e) {
            // the request goes out without a body
        }
        return handleResponse(request, httpRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.CustomRequestException {
        if (result.checkResult()) {
            JSONObject data = (JSONObject) result.getData();
            ArrayList list = new ArrayList<>();
            JSONArray array = data.optJSONArray("list");
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // reply's list. Missing fields become 0 or an empty string.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    BaseUserInfo baseUserInfo = new BaseUserInfo();
                    baseUserInfo.ucid = object.optLong("ucid");
                    baseUserInfo.name = object.optString("userName");
                    baseUserInfo.logoUrl = object.optString("logoUrl");
                    baseUserInfo.followStatus = object.optInt("followStatus");
                    list.add(baseUserInfo);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_bundle_result", list);
            // Paging info is parsed from the Result's page part, apart from the list built above.
            bundle.putParcelable("key_page_info", PageInfo.parse(result.getPage()));
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            return bundle;
        }
        // A failed check is thrown as CustomRequestException with the server's message and state code.
        throw new cn.brivovia.library.network.datadroid.exception.CustomRequestException(result.getStateMsg(), result.getStateCode());
    }
}
