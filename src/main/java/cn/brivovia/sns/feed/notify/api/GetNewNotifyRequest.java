/*
 * Asks the server how many new notifications of type 1 exist and who sent the latest one. Caching
 * is off, so each count is fetched fresh. execute sends {"type":1} through executeByTypeDefault.
 * When the check passes, parseResult reads the reply's data object into a Bundle with an int
 * "count" and a Parcelable "lastUser"; otherwise it throws ResultException with the server's
 * message and code.
 */
package cn.brivovia.sns.feed.notify.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.OperationException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息请求
 */
public final class GetNewNotifyRequest extends BaseNetRequest {

    /**
     * Notification type sent as "type"; the constructor sets it to 1 and nothing in this class
     * changes it.
     */
    private int type;

    public GetNewNotifyRequest() {
        this.type = 1;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/notify.basic.getNew");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws ResultException, DataException, OperationException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", this.type);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, jSONObject);
    }

    @Override
    protected final Bundle parseResult(Result result)
            throws ResultException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            JSONObject jSONObject = (JSONObject) result.getData();
            // optInt yields 0 when "count" is missing or not a number, so such a reply reads as no
            // new notifications.
            int optInt = jSONObject.optInt("count");
            // optJSONObject returns null when "lastUser" is absent or not an object, and that null
            // is what reaches parseJson.
            GuildUserInfo guildUserInfo = GuildUserInfo.parseJson(jSONObject.optJSONObject("lastUser"));
            bundle.putInt("count", optInt);
            bundle.putParcelable("lastUser", guildUserInfo);
            return bundle;
        }
        throw new ResultException(result.getStateMsg(), result.getStateCode());
    }
}
