/*
 * Searches public accounts by name. The keyword given to the constructor stays in a field and goes
 * straight into the JSON data object in execute. setupRequest only sets the path and passes on the
 * forceRequest flag. The body is sent compressed and encrypted. parseResult returns the state code
 * and message plus, when data is present, the list from PublicAccountListInfo.parseArray.
 */
package cn.brivovia.im.biz.publicaccount.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 名称搜索公众号
 */
public final class SearchByNameRequest extends BaseNetRequest {
    public static String forceRequestKey = "param_is_need_force_request";
    /**
     * Used in execute as the JSON key for the search text.
     */
    public static String keywordKey = "keyword";
    boolean forceRequest = false;
    private String keyword;

    public SearchByNameRequest(boolean forceRequest, String keyword) {
        this.forceRequest = forceRequest;
        this.keyword = keyword;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/paccount.search.searchByName");
        // The keyword is not put into the Request here, so only this instance's field carries it
        // to execute.
        request.setForceRequestEnabled(this.forceRequest);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String buildUrl = RequestHelper.buildUrl(6, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, buildUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);

        try {
            JSONObject jsonObj = new JSONObject();
            // A null keyword passed to the Android JSONObject.put removes the mapping rather than
            // failing. Any exception here is logged and the body goes out without data.
            jsonObj.put(keywordKey, this.keyword);
            body.setData(jsonObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        return handleResponse(request, netRequest.send().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        JSONObject jo = (JSONObject) result.getData();

        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        if (jo != null) {
            bundle.putParcelableArrayList("key_bundle_result", PublicAccountListInfo.parseArray(jo));
        }
        return bundle;
    }
}
