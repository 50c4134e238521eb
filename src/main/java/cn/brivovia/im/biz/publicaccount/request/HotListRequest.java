/*
 * Fetches the hot list of public accounts and turns each entry into a PublicAccountListInfo.
 * setupRequest only sets the path, and execute builds the URL from that path. It then sends an
 * empty JSON data object in the common body with compression and encryption on. parseResult turns
 * a Result into a Bundle with the state code and the message. When data is present it also puts
 * the list under key_bundle_result.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门的公众号列表
 */
public final class HotListRequest extends BaseNetRequest {

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/paccount.basic.hotList");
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
            // The data object stays empty because this call sends no parameters. If anything here
            // throws, the error is logged and the body goes out as getBody returned it.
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

        ArrayList<PublicAccountListInfo> hotList = new ArrayList<PublicAccountListInfo>();

        // With no data, key_bundle_result is left out entirely. Data without a list array still
        // yields an empty list, because the loop condition fails at once on a null array.
        if (null != jo) {
            JSONArray jsonArray = jo.optJSONArray("list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // An entry that is not a JSON object throws and is skipped, so a list of three
                // whose second entry is a number gives two items. Missing fields become 0 or an
                // empty string through the opt getters.
                try {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    PublicAccountListInfo item = new PublicAccountListInfo();
                    item.paId = jobj.optLong("paId");
                    item.name = jobj.optString("paName");
                    item.logoUrl = jobj.optString("logoUrl");
                    item.summary = jobj.optString("summary");
                    item.platForm = jobj.optInt("platform");
                    hotList.add(item);
                } catch (JSONException e) {
                }
            }
            bundle.putParcelableArrayList("key_bundle_result", hotList);
        }
        return bundle;
    }
}
