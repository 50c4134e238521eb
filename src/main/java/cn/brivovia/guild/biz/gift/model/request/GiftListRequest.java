/*
 * Network operation that fetches one page of guild gift packages. execute copies the page number
 * and size from the Request into the body's paging fields, sends the request securely to the
 * request path, and passes the reply to the inherited handleResponse. parseResult turns a
 * successful Result into a Bundle with a parcelable GuildGiftInfo list under "list" and paging
 * info under "page".
 */
package cn.brivovia.guild.biz.gift.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.exception.BusinessException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表请求
 *
 */
public final class GiftListRequest extends BaseNetOperation {
   @Override
    public final Bundle execute(Context context, Request request) throws BusinessException, NetworkException {
       // 构造Url
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
       // 构造请求
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);

        Body body = RequestHelper.getBody(context);
        try {
            // If writing the paging fields fails, the exception is swallowed without logging. The
            // request is then sent without those fields.
            body.setPage(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
            // 分页参数写入失败时忽略
        }
        netRequest.setBody(body.toString());

        // 发送请求并解析
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws BusinessException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            final JSONArray jsonArray = ToastUtil.getJsonArray((JSONObject) result.getData(), "list");
            final ArrayList<GuildGiftInfo> list = GuildGiftInfo.parse(jsonArray);
            // The "list" key is left out when parsing returns null, so readers must handle its
            // absence. "page" is still put in either way.
            if (list != null) {
                bundle.putParcelableArrayList("list", list);
            }

            bundle.putParcelable("page", PageInfo.parse(result.getPage()));
        } else {
            // Any failed state becomes a BusinessException carrying the server's message and state
            // code.
            throw new BusinessException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }
}
