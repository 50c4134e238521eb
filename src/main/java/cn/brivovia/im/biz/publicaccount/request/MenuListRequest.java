/*
 * Fetches the menu list of one public account. The account id passes from the constructor into the
 * Request in setupRequest. execute reads it back from there to build the JSON data object, sent
 * compressed and encrypted in the common body. parseResult keeps the state code and message and
 * passes the menu list on as raw JSON text instead of parsed objects.
 */
package cn.brivovia.im.biz.publicaccount.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取菜单列表
 */
public final class MenuListRequest extends BaseNetRequest {
    long paId;

    public MenuListRequest(long paId) {
        this.paId = paId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/paccount.menu.getList");
        request.put("paId", this.paId);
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
            // Reads the id that setupRequest put into the Request. If building the data throws,
            // the error is logged and the body is sent as getBody returned it.
            jsonObj.put("paId", request.getLong("paId"));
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
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        JSONObject jo = (JSONObject) result.getData();

        if (null != jo) {
            JSONArray jsonArray = jo.optJSONArray("list");
            // The array is stored as its JSON string, so data holding the list [{"id":1}] puts the
            // text [{"id":1}] under key_bundle_result. Missing data or a missing list leaves the
            // key absent.
            if (jsonArray != null) {
                bundle.putString("key_bundle_result", jsonArray.toString());
            }
        }
        return bundle;
    }
}
