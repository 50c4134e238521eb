/*
 * Network operation that asks for the gift notice list of one scene. execute builds a JSON body
 * from the Request's sceneId and assignType and from its condition string, which is converted with
 * ToastUtil.parseJson before being added. It sends the body securely and hands the reply to the
 * inherited handleResponse. parseResult builds a single GuildGiftInfo from the reply data and
 * stores it under "data".
 */
package cn.brivovia.guild.biz.gift.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.exception.BusinessException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包公告列表请求
 *
 */
public final class GiftNoticeListRequest extends BaseNetOperation {
   @Override
    public final Bundle execute(Context context, Request request) throws BusinessException, NetworkException {
       // 构造Url
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
       // 构造请求
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);

        Body body = RequestHelper.getBody(context);
        // A JSONException is only logged. The request still goes out, but setData is skipped, so
        // none of these three fields is attached.
        try {
            final JSONObject json = new JSONObject();
            json.put("sceneId", request.getString("sceneId"));
            json.put("assignType", request.getInt("assignType"));
            json.put("condition",  ToastUtil.parseJson(request.getString("condition")));

            body.setData(json);
        } catch (JSONException e) {
            StatLogger.logError(e);
        }

        netRequest.setBody(body.toString());

        // 发送请求并解析
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws BusinessException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            final GuildGiftInfo list = GuildGiftInfo.buildNoticeList((JSONObject) result.getData());
            // If buildNoticeList returns null, the bundle has no "data" key, and the success
            // bundle is empty.
            if (list != null) {
                bundle.putParcelable("data", list);
            }
        } else {
            throw new BusinessException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }
}
