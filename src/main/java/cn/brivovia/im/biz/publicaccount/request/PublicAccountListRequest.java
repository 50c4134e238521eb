/*
 * Fetches the list of public accounts, with caching set up for the call. setupRequest sets the
 * path, passes the constructor's forceRequest flag to the Request, and enables memory and data
 * caching with a cache time of 600. execute sends the common body with no data object, compressed
 * and encrypted. parseResult returns the state code and message and, when data is present, the
 * list produced by PublicAccountListInfo.parseArray.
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

import org.json.JSONObject;

/**
 * 获取公众号列表
 */
public final class PublicAccountListRequest extends BaseNetRequest {
    public static String forceRequestKey = "param_is_need_force_request";
    /**
     * The constructor always overwrites this default of false, and the flag reaches the Request
     * only through setupRequest.
     */
    boolean forceRequest = false;

    public PublicAccountListRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/paccount.basic.list");
        request.setForceRequestEnabled(this.forceRequest);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(600);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String buildUrl = RequestHelper.buildUrl(6, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, buildUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        // No setData call is made, so the body holds only what getBody put in it.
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
